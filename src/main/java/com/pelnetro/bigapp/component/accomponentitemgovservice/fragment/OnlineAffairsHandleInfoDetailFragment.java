/*
 * Builds the application-details screen for an online affair. newInstance stores the applicant
 * DTO, the agent DTO and a mode string in the fragment arguments, and onCreateCustomView inflates
 * the layout and reads them back. initView then converts each DTO into an ordered list of titled
 * rows and hosts each list in a BaseFormFragment inside its own container. The mode string chooses
 * between the personal builders and the enterprise builders, and an empty agent list hides the
 * agent section. Child fragments are added only while the self-form container is still empty, so a
 * rebuilt view reuses the forms the child manager already holds.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.BaseFormDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareAgentInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareObjectInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.TextViewDTO;
import com.pelnetro.common.activity.CommonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线办事  申请信息
 */
public class OnlineAffairsHandleInfoDetailFragment extends  CommonFragment {

    /**
     * Root of the inflated layout. initView looks up the agent section through it, so it must be
     * assigned before initView runs.
     */
    private View view;

    private BaseFormFragment baseSelfFormFragment;//个人信息表单

    private BaseFormFragment baseOtherFormFragment;//代办人个人信息表单

    /**
     * Child fragment manager of this fragment, so both forms are saved and restored together with
     * this fragment rather than with the activity.
     */
    private FragmentManager mFragmentManager;

    /**
     * Transaction begun in each initView call that carries both form adds. It is committed only on
     * the path that actually adds the forms.
     */
    private FragmentTransaction fTransaction;

    /**
     * Mode string read from the arguments. initView compares it with MODE_TYPE_PERSONAL and
     * MODE_TYPE_LEAGAL, so a null value makes its equals call throw.
     */
    private String forUser;

    /**
     * Packs both DTOs and the mode into the argument bundle under the keys onCreateCustomView
     * reads back. Arguments are kept across fragment recreation. Either DTO may be null, in which
     * case its builder yields an empty list.
     */
    public static OnlineAffairsHandleInfoDetailFragment newInstance( DeclareObjectInfoDTO declareObjectInfoDTO,DeclareAgentInfoDTO declareAgentInfoDTO, String forUser ){
        OnlineAffairsHandleInfoDetailFragment fragment = new OnlineAffairsHandleInfoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("declareObjectInfoDTO", declareObjectInfoDTO);
        bundle.putSerializable("declareAgentInfoDTO", declareAgentInfoDTO);
        bundle.putString("forUser", forUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_online_affairs_handle_info, container, false);
        mActivity = getActivity();
        // getArguments() is non-null only when the fragment was created through newInstance, and
        // these keys must match the ones written there.
        forUser = getArguments().getString("forUser");
        // Both DTOs are cast back from Serializable, so a value stored under these keys with
        // another type would fail here.
        initView( (DeclareObjectInfoDTO)getArguments().getSerializable("declareObjectInfoDTO"), (DeclareAgentInfoDTO)getArguments().getSerializable("declareAgentInfoDTO"));
        return view;
    }

    private void initView(DeclareObjectInfoDTO declareObjectInfoDTO,DeclareAgentInfoDTO declareAgentInfoDTO) {
        mFragmentManager = getChildFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();

        List<BaseFormDTO> selfBaseFormDTOList = null;
        List<BaseFormDTO> othersBaseFormDTOList=null;// 代办人表单
        // Only the two known mode values select builders. Any other value leaves both lists null
        // and does not touch the agent section's visibility.
        if(forUser.equals(GovServiceConstants.MODE_TYPE_PERSONAL)){
             selfBaseFormDTOList = getSelfBaseFormDTOList(declareObjectInfoDTO);
             othersBaseFormDTOList = getOthersBaseFormDTOList(declareAgentInfoDTO);
            // The builders return an empty list rather than null for a null DTO, so a missing
            // agent DTO takes this branch and hides the agent container.
            if(othersBaseFormDTOList==null || othersBaseFormDTOList.size()==0){
                view.findViewById(R.id.id_base_other_form_ll).setVisibility(View.GONE);
            }
        }else if(forUser.equals(GovServiceConstants.MODE_TYPE_LEAGAL)){
            // Enterprise mode shows the declaring unit, institution type and code, legal
            // representative, mobile and address instead of personal details.
            selfBaseFormDTOList = getSelfEnterepriseBaseFormDTOList(declareObjectInfoDTO);
            othersBaseFormDTOList=getOthersEnterepriseBaseFormDTOList(declareAgentInfoDTO);
            // Same rule as the personal branch: no agent rows means the agent container is hidden.
            if(othersBaseFormDTOList==null || othersBaseFormDTOList.size()==0){
                view.findViewById(R.id.id_base_other_form_ll).setVisibility(View.GONE);
            }
        }

        // The child manager keeps both forms when this view is rebuilt or the activity recreated.
        if (mFragmentManager.findFragmentById(R.id.id_base_self_form) != null) {
            // Skipping the adds avoids stacking a second pair of forms in the same containers. On
            // this path the two form fields stay unassigned and the begun transaction is left
            // uncommitted.
            return;
        }

        baseSelfFormFragment= BaseFormFragment.newInstance(selfBaseFormDTOList);
        fTransaction.show(baseSelfFormFragment);
        // The self form goes into id_base_self_form, the same container the check above looks up,
        // which is what makes that check detect earlier adds.
        fTransaction.add(R.id.id_base_self_form, baseSelfFormFragment);

        baseOtherFormFragment=BaseFormFragment.newInstance(othersBaseFormDTOList);
        fTransaction.show(baseOtherFormFragment);
        // The agent form is added even when its container has been hidden, so it exists in the
        // child manager but is not visible.
        fTransaction.add(R.id.id_base_other_form, baseOtherFormFragment);
        // 提交事务，允许状态丢失，避免在状态保存后提交时抛出异常
        fTransaction.commitAllowingStateLoss();
    }

    @NonNull
    private List<BaseFormDTO> getSelfBaseFormDTOList(
            DeclareObjectInfoDTO declareObjectInfoDTO) {
        // Returns a fresh list on each call. A null DTO yields it empty, and for the self form
        // that empty list is still passed to BaseFormFragment.
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();
        if(declareObjectInfoDTO==null ){
            return baseFormDTOList;
        }
        // Each row pairs a displayed title with a DTO value and a fieldName key named after the
        // DTO property. The seven rows appear in insertion order: name, sex, ID number, mobile,
        // email, phone, address.
        TextViewDTO textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("申请人");
        textViewDTO.setValue(declareObjectInfoDTO.getApplyName());
        textViewDTO.setFieldName("applyName");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("性别");
        textViewDTO.setValue(declareObjectInfoDTO.getSex());
        textViewDTO.setFieldName("sex");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("证件号码");
        textViewDTO.setValue(declareObjectInfoDTO.getIdCard());
        textViewDTO.setFieldName("idCard");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("手机号码");
        textViewDTO.setValue(declareObjectInfoDTO.getMobile());
        textViewDTO.setFieldName("mobile");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("电子邮件");
        textViewDTO.setValue(declareObjectInfoDTO.getEmail());
        textViewDTO.setFieldName("email");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("电话号码");
        textViewDTO.setValue(declareObjectInfoDTO.getPhone());
        textViewDTO.setFieldName("phone");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("联系地址");
        textViewDTO.setValue(declareObjectInfoDTO.getAddress());
        textViewDTO.setFieldName("address");
        baseFormDTOList.add(textViewDTO);

        return baseFormDTOList;
    }

    @NonNull
    private List<BaseFormDTO> getOthersBaseFormDTOList(DeclareAgentInfoDTO declareAgentInfoDTO) {
        // Personal agent rows: eight in total, starting with the agent name and ending with a
        // remark row.
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();
        if(declareAgentInfoDTO==null ){
            return baseFormDTOList;
        }

        TextViewDTO textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("代办人姓名");
        textViewDTO.setValue(declareAgentInfoDTO.getContactName());
        textViewDTO.setFieldName("contactName");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("性别");
        textViewDTO.setValue(declareAgentInfoDTO.getContactSex());
        textViewDTO.setFieldName("contactSex");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("证件类型");
        // The ID type row shows the raw getContactIdCardType value, whereas the enterprise variant
        // uses getContactIdCardTypeValue under the same key.
        textViewDTO.setValue(declareAgentInfoDTO.getContactIdCardType());
        textViewDTO.setFieldName("contactIdCardType");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("证件号码");
        textViewDTO.setValue(declareAgentInfoDTO.getContactIdCard());
        textViewDTO.setFieldName("contactIdCard");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("手机号码");
        textViewDTO.setValue(declareAgentInfoDTO.getContactMobile());
        textViewDTO.setFieldName("contactMobile");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("电子邮件");
        textViewDTO.setValue(declareAgentInfoDTO.getContactEmail());
        textViewDTO.setFieldName("contactEmail");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("联系地址");
        textViewDTO.setValue(declareAgentInfoDTO.getContactAddress());
        textViewDTO.setFieldName("contactAddress");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("备注信息");
        textViewDTO.setValue(declareAgentInfoDTO.getRemark());
        textViewDTO.setFieldName("remark");
        baseFormDTOList.add(textViewDTO);

        return baseFormDTOList;
    }
    /**
     * Enterprise version of the agent rows. It uses the same eight fieldName keys in the same
     * order as the personal version but a different title on the first row. Hint text is added on
     * the email, address and remark rows.
     */
    private List<BaseFormDTO> getOthersEnterepriseBaseFormDTOList(DeclareAgentInfoDTO declareAgentInfoDTO) {
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();
        if(declareAgentInfoDTO==null ){
            return baseFormDTOList;
        }

        TextViewDTO textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("经办人姓名");
        textViewDTO.setValue(declareAgentInfoDTO.getContactName());
        textViewDTO.setFieldName("contactName");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("性别");
        textViewDTO.setValue(declareAgentInfoDTO.getContactSex());
        textViewDTO.setFieldName("contactSex");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("证件类型");
        // The displayed value comes from getContactIdCardTypeValue, while the fieldName stays
        // contactIdCardType, matching the personal builder's key.
        textViewDTO.setValue(declareAgentInfoDTO.getContactIdCardTypeValue());
        textViewDTO.setFieldName("contactIdCardType");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("证件号码");
        textViewDTO.setValue(declareAgentInfoDTO.getContactIdCard());
        textViewDTO.setFieldName("contactIdCard");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("手机号码");
        textViewDTO.setValue(declareAgentInfoDTO.getContactMobile());
        textViewDTO.setFieldName("contactMobile");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("电子邮件");
        textViewDTO.setValue(declareAgentInfoDTO.getContactEmail());
        textViewDTO.setFieldName("contactEmail");
        // Only the last three enterprise agent rows carry hints; the earlier rows have none.
        textViewDTO.setHint("请输入邮箱地址");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("联系地址");
        textViewDTO.setValue(declareAgentInfoDTO.getContactAddress());
        textViewDTO.setFieldName("contactAddress");
        textViewDTO.setHint("请输入联系地址");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("备注信息");
        textViewDTO.setValue(declareAgentInfoDTO.getRemark());
        textViewDTO.setFieldName("remark");
        textViewDTO.setHint("请输入备注信息");
        baseFormDTOList.add(textViewDTO);

        return baseFormDTOList;
    }
    /**
     * Six rows for a legal-person applicant. applyName appears under the declaring-unit title, and
     * idCardType and idCard appear under the institution type and institution code titles.
     */
    private List<BaseFormDTO> getSelfEnterepriseBaseFormDTOList(DeclareObjectInfoDTO declareObjectInfoDTO) {
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();
        if(declareObjectInfoDTO==null ){
            return baseFormDTOList;
        }
        TextViewDTO textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("申报单位");
        textViewDTO.setValue(declareObjectInfoDTO.getApplyName());
        textViewDTO.setFieldName("applyName");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("机构类型");
        // This builder reads getIdCardType, which the personal self builder does not show at all.
        textViewDTO.setValue(declareObjectInfoDTO.getIdCardType());
        textViewDTO.setFieldName("idCardType");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("机构代码");
        textViewDTO.setValue(declareObjectInfoDTO.getIdCard());
        textViewDTO.setFieldName("idCard");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("法定代表人");
        // legalMan is read only in enterprise mode; the personal self builder has no such row.
        textViewDTO.setValue(declareObjectInfoDTO.getLegalMan());
        textViewDTO.setFieldName("legalMan");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("手机号码");
        textViewDTO.setValue(declareObjectInfoDTO.getMobile());
        textViewDTO.setFieldName("mobile");
        baseFormDTOList.add(textViewDTO);

        textViewDTO= new TextViewDTO();
        textViewDTO.setTitle("企业地址");
        textViewDTO.setValue(declareObjectInfoDTO.getAddress());
        textViewDTO.setFieldName("address");
        baseFormDTOList.add(textViewDTO);

        return baseFormDTOList;
    }
}
