/*
 * Shows a submitted declaration as two child forms: the applicant's own dynamic form, built from a
 * JSON form template string, and a fixed personal-info form built from the agent DTO. newInstance
 * passes both through the arguments, onCreateCustomView reads them back, and initView adds the two
 * forms together in one child transaction. The personal-info section is hidden when there is no
 * agent data. On re-creation, the children already added are kept rather than added again.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.BaseFormDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareAgentInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.TextViewDTO;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.form.BaseFormTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单和个人信息详情
 */
public class OnlineAffairsFormHandleInfoDetailFragment extends CommonFragment {

    private View view;
    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;
    private BaseFormFragment baseOtherFormFragment;
    /**
     * Comes from the common form library and takes template fields, while baseOtherFormFragment is
     * this module's class of the same simple name and takes BaseFormDTO rows.
     */
    private com.pelnetro.common.utils.form.BaseFormFragment baseSelfFormFragment;
    private String forUser;

    public OnlineAffairsFormHandleInfoDetailFragment() {
    }

    public static OnlineAffairsFormHandleInfoDetailFragment newInstance(String dynamicForm, DeclareAgentInfoDTO declareAgentInfoDTO, String forUser) {
        OnlineAffairsFormHandleInfoDetailFragment fragment = new OnlineAffairsFormHandleInfoDetailFragment();
        Bundle bundle = new Bundle();
        // A String stored with putSerializable is still read back by getString in
        // onCreateCustomView.
        bundle.putSerializable("dynamicForm", dynamicForm);
        bundle.putSerializable("declareAgentInfoDTO", declareAgentInfoDTO);
        bundle.putString("forUser", forUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_online_affairs_form_handle_info, container, false);
        mActivity = getActivity();
        forUser = getArguments().getString("forUser");
        initView(getArguments().getString("dynamicForm"), (DeclareAgentInfoDTO) getArguments().getSerializable("declareAgentInfoDTO"));
        return view;
    }

    private void initView(String dynamicForm, DeclareAgentInfoDTO declareAgentInfoDTO) {
        mFragmentManager = getChildFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
        // The template's getFields() feed the self form, so the JSON has to yield a non-null
        // template before the add below.
        BaseFormTemplate baseFormTemplate = GsonUtil.jsonToBean(dynamicForm, BaseFormTemplate.class);

        List<BaseFormDTO> othersBaseFormDTOList = getOthersEnterepriseBaseFormDTOList(declareAgentInfoDTO);

        // The row list is empty only when no agent DTO was given. Hiding runs before the early
        // return, so every freshly inflated view gets the right visibility even when the children
        // are restored.
        if (othersBaseFormDTOList == null || othersBaseFormDTOList.size() == 0) {
            view.findViewById(R.id.id_base_other_form_ll).setVisibility(View.GONE);
        }

        // The child manager keeps both forms when this view is rebuilt or the activity recreated.
        if (mFragmentManager.findFragmentById(R.id.id_base_self_form) != null) {
            return;
        }

        // Self and other forms are added in the same transaction, which is why checking only the
        // self container above is enough to know both exist.
        baseSelfFormFragment = com.pelnetro.common.utils.form.BaseFormFragment.newInstance(baseFormTemplate.getFields());
        fTransaction.show(baseSelfFormFragment);
        fTransaction.add(R.id.id_base_self_form, baseSelfFormFragment);

        baseOtherFormFragment = BaseFormFragment.newInstance(othersBaseFormDTOList);
        fTransaction.show(baseOtherFormFragment);
        fTransaction.add(R.id.id_base_other_form, baseOtherFormFragment);

        fTransaction.commitAllowingStateLoss();

    }

    private List<BaseFormDTO> getOthersEnterepriseBaseFormDTOList(DeclareAgentInfoDTO declareAgentInfoDTO) {
        // 个人信息
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();
        // A null DTO yields an empty list rather than null, which makes initView hide the
        // personal-info section.
        if (declareAgentInfoDTO == null) {
            return baseFormDTOList;
        }

        // Rows in display order are name, sex, ID card number and mobile number, each with a field
        // name matching its DTO getter.
        TextViewDTO contactNameTextViewDTO = new TextViewDTO();
        contactNameTextViewDTO.setTitle("姓名");
        contactNameTextViewDTO.setValue(declareAgentInfoDTO.getContactName());
        contactNameTextViewDTO.setFieldName("contactName");
        baseFormDTOList.add(contactNameTextViewDTO);

        TextViewDTO contactSexTextViewDTO = new TextViewDTO();
        contactSexTextViewDTO.setTitle("性别");
        contactSexTextViewDTO.setValue(declareAgentInfoDTO.getContactSex());
        contactSexTextViewDTO.setFieldName("contactSex");
        baseFormDTOList.add(contactSexTextViewDTO);

        TextViewDTO contactIdCardTextViewDTO = new TextViewDTO();
        contactIdCardTextViewDTO.setTitle("身份证号");
        contactIdCardTextViewDTO.setValue(declareAgentInfoDTO.getContactIdCard());
        contactIdCardTextViewDTO.setFieldName("contactIdCard");
        baseFormDTOList.add(contactIdCardTextViewDTO);

        TextViewDTO contactMobileTextViewDTO = new TextViewDTO();
        contactMobileTextViewDTO.setTitle("手机号码");
        contactMobileTextViewDTO.setValue(declareAgentInfoDTO.getContactMobile());
        contactMobileTextViewDTO.setFieldName("contactMobile");
        baseFormDTOList.add(contactMobileTextViewDTO);


        return baseFormDTOList;
    }

}
