/*
 * Shows the basic details of one online declaration as a read-only form. The declaration DTO given
 * to newInstance travels through the fragment arguments and is read back when the view is created.
 * It is then turned into an ordered list of row descriptors and handed to a child BaseFormFragment
 * placed in R.id.id_base_form. The child is added only once: when the child fragment manager
 * already holds one, it is reused and no list is built.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.BaseFormDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareBaseInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.SwithDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.TextViewDTO;
import com.pelnetro.common.activity.CommonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 网办事项详情
 */
public class OnlineAffairsBaseInfoDetailFragment extends CommonFragment {

    private View view;
    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;
    private BaseFormFragment baseFormFragment;

    public OnlineAffairsBaseInfoDetailFragment() {
    }

    /**
     * Use this instead of the empty constructor, because onCreateCustomView reads KEY_DATA from
     * the arguments. A missing bundle or a null DTO fails, since getBaseFormDTOList calls getters
     * on the DTO directly.
     */
    public static OnlineAffairsBaseInfoDetailFragment newInstance(String id, DeclareBaseInfoDTO declareBaseInfoDTO) {
        OnlineAffairsBaseInfoDetailFragment fragment = new OnlineAffairsBaseInfoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putSerializable("KEY_DATA", declareBaseInfoDTO);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_online_affairs_base_info, container, false);
        mActivity = getActivity();
        // Cast back to the type stored by newInstance; an absent key yields null, which then
        // throws in getBaseFormDTOList.
        DeclareBaseInfoDTO declareBaseInfoDTO = (DeclareBaseInfoDTO) getArguments().getSerializable("KEY_DATA");
        initView(declareBaseInfoDTO);
        return view;
    }

    private void initView(DeclareBaseInfoDTO declareBaseInfoDTO) {
        mFragmentManager = getChildFragmentManager();
        // After a configuration change the child manager restores the form added earlier, with its
        // rows. Adding another here would stack a second form in the same container, so creation
        // stops.
        baseFormFragment = (BaseFormFragment) mFragmentManager.findFragmentById(R.id.id_base_form);
        if (baseFormFragment != null) {
            return;
        }
        fTransaction = mFragmentManager.beginTransaction();
        List<BaseFormDTO> baseFormDTOList = getBaseFormDTOList(declareBaseInfoDTO);
        baseFormFragment = BaseFormFragment.newInstance(baseFormDTOList);
        fTransaction.show(baseFormFragment);
        fTransaction.add(R.id.id_base_form, baseFormFragment);
        // commitAllowingStateLoss lets the add go through even after the host state was saved. In
        // that case the addition can be lost on restore, and the next creation adds it again
        // because the lookup above finds nothing.
        fTransaction.commitAllowingStateLoss();
    }

    /**
     * 数据转换
     */
    private List<BaseFormDTO> getBaseFormDTOList(DeclareBaseInfoDTO declareBaseInfoDTO) {
        // Row order in this list is the display order: service name, handle state, application
        // number, query password, declare time, optional finish time, item code, department,
        // promised time, SMS switch.
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();

        TextViewDTO serviceNameTextViewDTO = new TextViewDTO();
        serviceNameTextViewDTO.setTitle("审批事项");
        serviceNameTextViewDTO.setValue(declareBaseInfoDTO.getServiceName());
        serviceNameTextViewDTO.setFieldName("serviceName");
        baseFormDTOList.add(serviceNameTextViewDTO);

        TextViewDTO handleStateNameTextViewDTO = new TextViewDTO();
        handleStateNameTextViewDTO.setTitle("办理状态");
        // Overrides the row layout, as the application number and password rows also do; rows
        // without setrLayId keep whatever layout TextViewDTO uses by default.
        handleStateNameTextViewDTO.setrLayId(R.layout.item_base_text_view_with_handle_state);
        handleStateNameTextViewDTO.setValue(declareBaseInfoDTO.getHandleState());
        handleStateNameTextViewDTO.setFieldName("handleState");
        baseFormDTOList.add(handleStateNameTextViewDTO);

        TextViewDTO projIdDTO = new TextViewDTO();
        // Click type 1 with the id of the button inside the row layout marks this row as clickable
        // through that button, so the id has to exist in item_base_text_view_with_btn.
        projIdDTO.setrOnclickType(1);
        projIdDTO.setrOnclickId(R.id.item_base_form_view_bt_view);
        projIdDTO.setTitle("申报号");
        projIdDTO.setValue(declareBaseInfoDTO.getProjId());
        projIdDTO.setrLayId(R.layout.item_base_text_view_with_btn);
        projIdDTO.setFieldName("projId");
        baseFormDTOList.add(projIdDTO);

        TextViewDTO projPwdTextViewDTO = new TextViewDTO();
        projPwdTextViewDTO.setTitle("查询密码");
        projPwdTextViewDTO.setValue(declareBaseInfoDTO.getProjPwd());
        projPwdTextViewDTO.setrLayId(R.layout.item_base_text_view_with_color);
        projPwdTextViewDTO.setFieldName("projPwd");
        baseFormDTOList.add(projPwdTextViewDTO);

        TextViewDTO createTimeStrDTO = new TextViewDTO();
        createTimeStrDTO.setTitle("申报时间");
        createTimeStrDTO.setValue(declareBaseInfoDTO.getCreateTimeStr());
        createTimeStrDTO.setFieldName("createTimeStr");
        baseFormDTOList.add(createTimeStrDTO);

        // isEmpty is true for both null and "", so an unfinished declaration gets 9 rows and a
        // finished one gets 10.
        if (!TextUtils.isEmpty(declareBaseInfoDTO.getTransactTimeStr())) {
            TextViewDTO transactTimeStrDTO = new TextViewDTO();
            transactTimeStrDTO.setTitle("办结时间");
            transactTimeStrDTO.setValue(declareBaseInfoDTO.getTransactTimeStr());
            transactTimeStrDTO.setFieldName("transactTimeStr");
            baseFormDTOList.add(transactTimeStrDTO);
        }

        TextViewDTO serviceCodeTextViewDTO = new TextViewDTO();
        serviceCodeTextViewDTO.setTitle("事项编码");
        serviceCodeTextViewDTO.setValue(declareBaseInfoDTO.getInfoProjId());
        serviceCodeTextViewDTO.setFieldName("infoProjId");
        baseFormDTOList.add(serviceCodeTextViewDTO);

        TextViewDTO deptNameTextViewDTO = new TextViewDTO();
        deptNameTextViewDTO.setTitle("所属部门");
        deptNameTextViewDTO.setValue(declareBaseInfoDTO.getDeptName());
        deptNameTextViewDTO.setFieldName("deptName");
        baseFormDTOList.add(deptNameTextViewDTO);

        TextViewDTO promiseDayTextViewDTO = new TextViewDTO();
        promiseDayTextViewDTO.setTitle("承诺时间");
        promiseDayTextViewDTO.setValue(declareBaseInfoDTO.getPromiseDay());
        promiseDayTextViewDTO.setFieldName("promiseDay");
        baseFormDTOList.add(promiseDayTextViewDTO);

        SwithDTO swithDTO = new SwithDTO();
        // Read-only, so the switch only reflects the stored choice and cannot be toggled here.
        swithDTO.setNotEdit(true);
        swithDTO.setTitle("短信通知进度");
        // Only the exact value 1 turns the switch on; for example, 0 and 2 both show it off.
        swithDTO.setValue(declareBaseInfoDTO.getSmsSend() == 1);
        swithDTO.setFieldName("smsSend");
        baseFormDTOList.add(swithDTO);

        return baseFormDTOList;
    }
}
