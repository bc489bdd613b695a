/*
 * Runs the second, handling-information step of a four-step online declaration flow. It reads a
 * display type, the declaration DTO and the request params from its intent, then builds a step
 * header plus one or two form fragments whose fields depend on that type. The close, save-draft
 * and next buttons all go through getDeclareItemsParams, which in save mode validates the visible
 * fields and then writes the form values into the shared declareItemsParams object. Saving a draft
 * posts those params and keeps the returned id, next opens the received-files step with them, and
 * finish hands them back to the caller when they changed.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.AgentEnterpriseListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.BaseFormDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareAgentInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareItemsBaseInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareObjectInfoDTO;
import com.pelnetro.common.utils.form.DictTypeDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.EditViewDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.SingleViewDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.StepDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.TextViewDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.BaseFormFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.StepTopFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.DeclareItemsParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.utils.ClassRefUtil;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdCardUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the form state for one declaration between the screen that launches it and the
 * received-files screen it opens; declareItemsParams is the single object passed along in both
 * directions.
 */
public class OnlineAffairsHandleInfoActivity extends CommonActivity {

    /**
     * Mode argument for getDeclareItemsParams that runs the field checks before the form values
     * are written; it is the only mode value that validates.
     */
    public static final int KEY_SAVE_TYPE = 0;
    /**
     * Draft mode: getDeclareItemsParams skips all validation, and saveCraft also sends this same
     * value as the handle state.
     */
    public static final int KEY_CRAFT_TYPE = 7;

    /**
     * Display type with the applicant form plus an editable agent form; besides SELF it is the
     * only type whose fields are validated.
     */
    public static final int KEY_TYPE_OTHERS = 112;
    /**
     * Default type when the intent has no KEY_TYPE extra; shows only the applicant form and hides
     * the second section header.
     */
    public static final int KEY_TYPE_SELF = 113;

    /**
     * Enterprise types: the first form shows company data built only from TextViewDTO entries, the
     * second shows the handler, and only OTHERS_ENTERPRISE shows the control for picking another
     * enterprise.
     */
    public static final int KEY_TYPE_OTHERS_ENTERPRISE = 114;
    public static final int KEY_TYPE_SELF_ENTERPRISE = 115;

    /**
     * Intent extra key for the display type; it is private, so callers can set it only through
     * startAction.
     */
    private static final String KEY_TYPE = "KEY_TYPE";

    /**
     * Put into the enterprise picker's router URI as requestCode and matched in onActivityResult
     * to receive the chosen enterprise.
     */
    public static final int  REQUEST_CODE_AGENT_SELECT = 9999;

    /**
     * Used only inside initData to add all fragments in one transaction.
     */
    private FragmentManager mFragmentManager;

    private FragmentTransaction fTransaction;

    /**
     * Step header listing the four steps, with this screen marked as the current one.
     */
    private StepTopFragment stepTopFragment;

    /**
     * Applicant or enterprise form in R.id.id_base_self_form; it is created for each of the four
     * types.
     */
    private BaseFormFragment baseSelfFormFragment;
    /**
     * Agent or handler form in R.id.id_base_other_form; it is not created for KEY_TYPE_SELF, and
     * no SELF code path reads it.
     */
    private BaseFormFragment baseOtherFormFragment;
    /**
     * Header above the second form; its text is set per type and it is hidden for SELF.
     */
    private TextView otherTV;

    /**
     * One of the four KEY_TYPE_* values, fixed in onCreate; it chooses both which forms are built
     * and which validation branch runs.
     */
    private int type;

    /**
     * Source of prefilled values: getJson2 feeds the applicant or enterprise form and getJson3
     * feeds the agent or handler form.
     */
    private DeclareItemsBaseInfoDTO declareItemsDTO;
    /**
     * The object the forms are written into and that goes to the server, to the next step and back
     * to the caller; a KEY_RESULT from the next step replaces it.
     */
    private DeclareItemsParams declareItemsParams;
    /**
     * Made visible only for KEY_TYPE_OTHERS_ENTERPRISE, where a tap opens the enterprise picker.
     */
    private View changeEnterpriseTV;
    /**
     * 办理信息是否已变更
     */
    private boolean infoIsUpdata = false;

    /**
     * Starts this screen for a result with request code 1332; the mode string is not used here
     * except to be forwarded to the next step.
     */
    public static void startAction(Activity activity, int type, DeclareItemsBaseInfoDTO declareItemsDTO, DeclareItemsParams declareItemsParams, String mode) {

        Intent intent = new Intent(activity, OnlineAffairsHandleInfoActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(GovServiceConstants.MODE_TYPE, mode);
        intent.putExtra("KEY_DATA", declareItemsDTO);
        intent.putExtra("declareItemsParams", declareItemsParams);

        // The caller may get RESULT_OK when the flow finished further on, or
        // OnlineAffairsBaseInfoActivity.KEY_RESULT with params in KEY_DATA when finish found
        // changes.
        activity.startActivityForResult(intent, 1332);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_affairs_handle_info);
        setCenterTitle("在线办理");

        // Falls back to KEY_TYPE_SELF when the extra is missing.
        type = getIntent().getIntExtra(KEY_TYPE, KEY_TYPE_SELF);
        declareItemsDTO = (DeclareItemsBaseInfoDTO) getIntent().getSerializableExtra("KEY_DATA");
        declareItemsParams = (DeclareItemsParams) getIntent().getSerializableExtra("declareItemsParams");
        // initView must run first because initData sets text and visibility on the views it finds;
        // bindView runs last, once the fragment fields are assigned.
        initView();

        initData();

        bindView();
    }

    private void bindView() {

        // Goes through the overridden finish, which may send the edited params back to the caller.
        findViewById(R.id.online_affairs_handle_info_close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // Saves without any field checks; see saveCraft.
        findViewById(R.id.online_affairs_handle_info_save_craft_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveCraft();
            }
        });

        findViewById(R.id.online_affairs_handle_info_next_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nextStep();
            }
        });

    }

    private void nextStep() {


        // In save mode a failed check shows a toast and returns null, so the user stays on this
        // step.
        DeclareItemsParams params = getDeclareItemsParams(declareItemsParams, KEY_SAVE_TYPE);

        if (params == null)
            return;

        // The params passed on are the same object as declareItemsParams, already filled from the
        // forms; the mode extra comes unchanged from this screen's intent.
        OnlineAffairsReceivedFilesActivity.startAction(mCommonActivity, declareItemsDTO, params,getIntent().getStringExtra(GovServiceConstants.MODE_TYPE));


    }

    private void saveCraft() {

        // Draft mode skips the checks, so a draft can be saved with required fields still empty.
        DeclareItemsParams params = getDeclareItemsParams(declareItemsParams, KEY_CRAFT_TYPE);

        if (params == null)
            return;
        // Marks the request as a draft with the same value 7 that selected the no-validation mode.
        params.setHandleState(KEY_CRAFT_TYPE);

        // Posts the filled params to the draft endpoint; only the success callback is handled
        // here.
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.SAVE_CRAFT, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // Keeps the returned id on the params, so later draft saves, the next step and the
                // result sent back by finish all carry it.
                declareItemsParams.setId(result.toString());
                ToastUtils.show(mCommonActivity, "已保存草稿");
            }
        },"");

    }

    /**
     * Fills the given params from the form fragments of the current type and returns that same
     * object. In KEY_SAVE_TYPE mode it first validates, toasting the first error and returning
     * null; any other mode skips the checks and never returns null. Enterprise types are never
     * validated and only the second form is written, while a type outside the four constants
     * leaves the params unchanged.
     */
    private DeclareItemsParams getDeclareItemsParams(DeclareItemsParams declareItemsParams, int keyCraftType) {

        if (type == KEY_TYPE_SELF) {

            if (keyCraftType == KEY_SAVE_TYPE) {
                // These applicant lookups are null-checked; the applicant form has no fields at
                // all when getJson2 returned null.
                EditText addressEdittext = baseSelfFormFragment.getEditView("address");
                if (addressEdittext != null) {
                    String addressValue = addressEdittext.getText().toString();
                    if (TextUtils.isEmpty(addressValue)) {
                        // The field's own hint text doubles as the error message.
                        ToastUtils.show(mCommonActivity, addressEdittext.getHint().toString());
                        return null;
                    }
                }

                EditText emailEdittext = baseSelfFormFragment.getEditView("email");

                if (emailEdittext != null) {
                    String email = emailEdittext.getText().toString();

                    // Email and phone are optional here: an empty value passes, and only a
                    // non-empty one must match the format.
                    if (!TextUtils.isEmpty(email) && !ValidUtils.isMailValid(email)) {
                        ToastUtils.show(mCommonActivity, "请输入正确的邮箱");
                        return null;
                    }
                }

                EditText phoneEdittext = baseSelfFormFragment.getEditView("phone");

                if (phoneEdittext != null) {
                    String phone = phoneEdittext.getText().toString();

                    if (!TextUtils.isEmpty(phone) && !ValidUtils.isPhoneValid(phone)) {
                        ToastUtils.show(mCommonActivity, "请输入正确的电话号码");
                        return null;
                    }
                }
            }

            // Runs in both modes but only after validation, so a failed check leaves the params
            // untouched.
            Map<String, Object> formValueMap = baseSelfFormFragment.getFormValueMap();

            ClassRefUtil.setFieldValue(declareItemsParams, formValueMap);

        } else if (type == KEY_TYPE_OTHERS) {

            if (keyCraftType == KEY_SAVE_TYPE) {
                // The applicant's address is still required when someone else applies on their
                // behalf.
                EditText addressEdittext = baseSelfFormFragment.getEditView("address");
                String addressValue = addressEdittext == null ? null : addressEdittext.getText().toString();

                if (addressEdittext != null && TextUtils.isEmpty(addressValue)) {
                    ToastUtils.show(mCommonActivity, addressEdittext.getHint().toString());
                    return null;
                }

                // These agent lookups are used without a null check because
                // getOthersBaseFormDTOList always adds contactName, contactIdCard and
                // contactMobile as EditViewDTO entries.
                EditText nameET = baseOtherFormFragment.getEditView("contactName");

                if (TextUtils.isEmpty(nameET.getText().toString())) {
                    ToastUtils.show(mCommonActivity, nameET.getHint().toString());
                    return null;
                }

                EditText idCardET = baseOtherFormFragment.getEditView("contactIdCard");
                String idCardValue = idCardET.getText().toString();
                if (TextUtils.isEmpty(idCardValue)) {
                    ToastUtils.show(mCommonActivity, idCardET.getHint().toString());
                    return null;
                }
                IdCardUtil idCardUtil = new IdCardUtil(idCardValue);
                // Any nonzero isCorrect result counts as an invalid ID number and shows the
                // validate_card_id message.
                if (idCardUtil.isCorrect() != 0) {
                    ToastUtils.show(mCommonActivity, R.string.validate_card_id);
                    return null;
                }
                EditText phoneET = baseOtherFormFragment.getEditView("contactMobile");
                String phoneValue = phoneET.getText().toString();
                if (TextUtils.isEmpty(phoneValue)) {
                    ToastUtils.show(mCommonActivity, phoneET.getHint().toString());
                    return null;
                }
                // Unlike the applicant's phone, the agent's mobile is required and must also pass
                // isPhoneValid.
                if (!ValidUtils.isPhoneValid(phoneValue)) {
                    ToastUtils.show(mCommonActivity, "请输入正确的手机号码");
                    return null;
                }

                // The agent's email stays optional; only a non-empty value is format-checked.
                EditText emailEdittext = baseOtherFormFragment.getEditView("contactEmail");
                if (emailEdittext != null) {
                    String email = emailEdittext.getText().toString();
                    if (!TextUtils.isEmpty(email) && !ValidUtils.isMailValid(email)) {
                        ToastUtils.show(mCommonActivity, "请输入正确的邮箱");
                        return null;
                    }
                }
            }

            // The applicant form is applied first and the agent form second.
            Map<String, Object> formValueMap = baseSelfFormFragment.getFormValueMap();

            ClassRefUtil.setFieldValue(declareItemsParams, formValueMap);

            Map<String, Object> otherformValueMap = baseOtherFormFragment.getFormValueMap();

            ClassRefUtil.setFieldValue(declareItemsParams, otherformValueMap);

        } else if (type == KEY_TYPE_OTHERS_ENTERPRISE || type == KEY_TYPE_SELF_ENTERPRISE) {

            // Only the handler form is written; the enterprise form is not read here, even after
            // the picker refills it.
            Map<String, Object> otherformValueMap = baseOtherFormFragment.getFormValueMap();

            ClassRefUtil.setFieldValue(declareItemsParams, otherformValueMap);
        }

        return declareItemsParams;
    }

    private void initView() {

        otherTV = (TextView) findViewById(R.id.id_base_other_tv);
        changeEnterpriseTV = findViewById(R.id.change_enterprise_tv);

    }

    private void initData() {

        mFragmentManager = getSupportFragmentManager();
        // All fragments for the chosen type are added in this one transaction, committed at the
        // end of the method.
        fTransaction = mFragmentManager.beginTransaction();
        List<StepDTO> registerStepDTOList = getStepDTOList();
        // The step header goes into R.id.id_top before any form is added.
        stepTopFragment = StepTopFragment.newInstance(registerStepDTOList);
        fTransaction.show(stepTopFragment);
        fTransaction.add(R.id.id_top, stepTopFragment);

        switch (type) {

            case KEY_TYPE_OTHERS:

                // For this type the second section is labelled as agent information.
                otherTV.setText("代办人信息");
                baseSelfFormFragment = BaseFormFragment.newInstance(getSelfBaseFormDTOList());
                fTransaction.show(baseSelfFormFragment);
                fTransaction.add(R.id.id_base_self_form, baseSelfFormFragment);

                baseOtherFormFragment = BaseFormFragment.newInstance(getOthersBaseFormDTOList());
                fTransaction.show(baseOtherFormFragment);
                fTransaction.add(R.id.id_base_other_form, baseOtherFormFragment);
                changeEnterpriseTV.setVisibility(View.GONE);
                break;

            case KEY_TYPE_SELF:

                baseSelfFormFragment = BaseFormFragment.newInstance(getSelfBaseFormDTOList());
                fTransaction.show(baseSelfFormFragment);
                fTransaction.add(R.id.id_base_self_form, baseSelfFormFragment);
                // SELF has no second form, so its header is hidden as well.
                otherTV.setVisibility(View.GONE);
                changeEnterpriseTV.setVisibility(View.GONE);

                break;

            case KEY_TYPE_OTHERS_ENTERPRISE:
            case KEY_TYPE_SELF_ENTERPRISE:

                // Both enterprise types label the second section as handler information; the
                // change-enterprise control is hidden first and shown again only for
                // OTHERS_ENTERPRISE.
                otherTV.setText("经办人信息");
                changeEnterpriseTV.setVisibility(View.GONE);
                if (type == KEY_TYPE_OTHERS_ENTERPRISE){
                    changeEnterpriseTV.setVisibility(View.VISIBLE);
                    changeEnterpriseTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker is reached through the router with
                            // REQUEST_CODE_AGENT_SELECT as the requestCode query parameter, which
                            // onActivityResult matches to read the chosen enterprise.
                            String uri = "ACComponentItemEnterpriseAgent://activity/startAgentSelectListPage?requestCode="+REQUEST_CODE_AGENT_SELECT;
                            ACRouter.getACRouter().getmClient().invoke(mCommonContext,new ACUri(uri),new RouterCallback(){
                                @Override
                                public void callback(Result result) {
                                    // The router callback only logs; the selection itself is
                                    // handled in onActivityResult.
                                    Log.i("callback",result+"");
                                }
                            });
                        }
                    });
                }
                baseSelfFormFragment = BaseFormFragment.newInstance(getSelfEnterepriseBaseFormDTOList());
                fTransaction.show(baseSelfFormFragment);
                fTransaction.add(R.id.id_base_self_form, baseSelfFormFragment);

                baseOtherFormFragment = BaseFormFragment.newInstance(getOthersEnterepriseBaseFormDTOList());
                fTransaction.show(baseOtherFormFragment);
                fTransaction.add(R.id.id_base_other_form, baseOtherFormFragment);

                break;
        }

        // commitAllowingStateLoss does not throw if the state was already saved; the transaction
        // is scheduled, so the fragments attach after this line rather than at it.
        fTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds the handler form for enterprise types from getJson3: name, sex, ID type, ID number
     * and mobile are text entries showing stored values, and email, contact address and remark are
     * editable. Sex and ID type show the getContactSexValue and getContactIdCardTypeValue fields.
     */
    private List<BaseFormDTO> getOthersEnterepriseBaseFormDTOList() {

        DeclareAgentInfoDTO declareObjectInfoDTO = declareItemsDTO.getJson3();
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();

        //经办人姓名
        TextViewDTO textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("经办人姓名");
        textViewDTO.setValue(declareObjectInfoDTO.getContactName());
        textViewDTO.setFieldName("contactName");
        baseFormDTOList.add(textViewDTO);

        //性别
        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("性别");
        textViewDTO.setValue(declareObjectInfoDTO.getContactSexValue());
        textViewDTO.setFieldName("contactSex");
        baseFormDTOList.add(textViewDTO);

        //证件类型
        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("证件类型");
        textViewDTO.setValue(declareObjectInfoDTO.getContactIdCardTypeValue());
        textViewDTO.setFieldName("contactIdCardType");
        baseFormDTOList.add(textViewDTO);

        //证件号码
        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("证件号码");
        textViewDTO.setValue(declareObjectInfoDTO.getContactIdCard());
        textViewDTO.setFieldName("contactIdCard");
        baseFormDTOList.add(textViewDTO);

        //手机号码
        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("手机号码");
        textViewDTO.setValue(declareObjectInfoDTO.getContactMobile());
        textViewDTO.setFieldName("contactMobile");
        baseFormDTOList.add(textViewDTO);

        //电子邮件
        EditViewDTO editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("电子邮件");
        editViewDTO.setValue(declareObjectInfoDTO.getContactEmail());
        editViewDTO.setFieldName("contactEmail");
        editViewDTO.setHint("请输入邮箱地址");
        baseFormDTOList.add(editViewDTO);

        //联系地址
        editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("联系地址");
        editViewDTO.setValue(declareObjectInfoDTO.getContactAddress());
        editViewDTO.setFieldName("contactAddress");
        editViewDTO.setHint("请输入联系地址");

        baseFormDTOList.add(editViewDTO);

        //备注信息
        editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("备注信息");
        editViewDTO.setValue(declareObjectInfoDTO.getRemark());
        editViewDTO.setFieldName("remark");
        editViewDTO.setHint("请输入备注信息");

        baseFormDTOList.add(editViewDTO);

        return baseFormDTOList;
    }

    /**
     * 得到默认选中字典项
     */
    public static DictTypeDTO getDictTypeDTO(List<DictTypeDTO> dictTypeDTOList) {
        // Returns the first entry whose selected flag is 1; a null or empty list, or one with
        // nothing selected, yields a new empty DictTypeDTO, never null. Example: flags 0, 1, 1
        // return the second entry.
        if (dictTypeDTOList != null && dictTypeDTOList.size() > 0) {
            for (DictTypeDTO dictTypeDTO : dictTypeDTOList) {
                if (dictTypeDTO.getSelected() == 1) {
                    return dictTypeDTO;
                }
            }
        }
        return new DictTypeDTO();
    }

    /**
     * 得到步骤
     */
    @NonNull
    private List<StepDTO> getStepDTOList() {

        // Four fixed steps for the header: step 1 is marked complete, step 2 (this screen)
        // current, and steps 3 and 4 carry neither flag.
        List<StepDTO> registerStepDTOList = new ArrayList<>();

        StepDTO stepDTO = new StepDTO();
        stepDTO.setCompleteFlag(true);
        stepDTO.setName("基本信息");
        stepDTO.setNode("1");
        registerStepDTOList.add(stepDTO);

        stepDTO = new StepDTO();
        stepDTO.setCurrentFlag(true);
        stepDTO.setName("办理信息");
        stepDTO.setNode("2");
        registerStepDTOList.add(stepDTO);

        stepDTO = new StepDTO();
        stepDTO.setName("材料提交");
        stepDTO.setNode("3");
        registerStepDTOList.add(stepDTO);

        stepDTO = new StepDTO();
        stepDTO.setName("领取方式");
        stepDTO.setNode("4");
        registerStepDTOList.add(stepDTO);

        return registerStepDTOList;
    }

    /**
     * Enterprise form from getJson2, built only from text entries; onActivityResult also calls it
     * to rebuild the field list before refilling it with picked enterprise data. Returns an empty
     * list when getJson2 is null.
     */
    @NonNull
    private List<BaseFormDTO> getSelfEnterepriseBaseFormDTOList() {

        DeclareObjectInfoDTO declareObjectInfoDTO = declareItemsDTO.getJson2();
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();

        if (declareObjectInfoDTO == null)
            return baseFormDTOList;

        TextViewDTO textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("申报单位");
        textViewDTO.setValue(declareObjectInfoDTO.getApplyName());
        textViewDTO.setFieldName("applyName");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("机构类型");
        textViewDTO.setValue(declareObjectInfoDTO.getIdCardType());
        textViewDTO.setFieldName("idCardType");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("机构代码");
        textViewDTO.setValue(declareObjectInfoDTO.getIdCard());
        textViewDTO.setFieldName("idCard");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("法定代表人");
        textViewDTO.setValue(declareObjectInfoDTO.getLegalMan());
        textViewDTO.setFieldName("legalMan");
        baseFormDTOList.add(textViewDTO);

        //手机号码
        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("手机号码");
        textViewDTO.setValue(declareObjectInfoDTO.getMobile());
        textViewDTO.setFieldName("mobile");
        baseFormDTOList.add(textViewDTO);

        //企业地址
        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("企业地址");
        textViewDTO.setValue(declareObjectInfoDTO.getAddress());
        textViewDTO.setFieldName("address");
        baseFormDTOList.add(textViewDTO);


        return baseFormDTOList;

    }

    /**
     * Applicant form from getJson2: name, sex, ID number and mobile are text entries, email and
     * phone are editable and optional, and the contact address is editable and marked not-null,
     * which save mode enforces. Returns an empty list when getJson2 is null.
     */
    @NonNull
    private List<BaseFormDTO> getSelfBaseFormDTOList() {

        DeclareObjectInfoDTO declareObjectInfoDTO = declareItemsDTO.getJson2();
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();

        if (declareObjectInfoDTO == null)
            return baseFormDTOList;

        //申请人
        TextViewDTO textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("申请人");
        textViewDTO.setValue(declareObjectInfoDTO.getApplyName());
        textViewDTO.setFieldName("applyName");
        baseFormDTOList.add(textViewDTO);

        //性别
        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("性别");
        textViewDTO.setValue(declareObjectInfoDTO.getSex());
        textViewDTO.setFieldName("sex");
        baseFormDTOList.add(textViewDTO);

        //证件号码
        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("证件号码");
        textViewDTO.setValue(declareObjectInfoDTO.getIdCard());
        textViewDTO.setFieldName("idCard");
        baseFormDTOList.add(textViewDTO);

        //手机号码
        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("手机号码");
        textViewDTO.setValue(declareObjectInfoDTO.getMobile());
        textViewDTO.setFieldName("mobile");
        baseFormDTOList.add(textViewDTO);

        //电子邮件
        EditViewDTO editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("电子邮件");
        editViewDTO.setValue(declareObjectInfoDTO.getEmail());
        editViewDTO.setFieldName("email");
        editViewDTO.setHint("请输入邮箱地址");
        baseFormDTOList.add(editViewDTO);

        //电话号码
        editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("电话号码");
        editViewDTO.setValue(declareObjectInfoDTO.getPhone());
        editViewDTO.setFieldName("phone");
        editViewDTO.setHint("请输入电话号码");
        baseFormDTOList.add(editViewDTO);

        editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("联系地址");
        editViewDTO.setNotNull(true);
        editViewDTO.setValue(declareObjectInfoDTO.getAddress());
        editViewDTO.setFieldName("address");
        editViewDTO.setHint("请输入联系地址");
        baseFormDTOList.add(editViewDTO);

        return baseFormDTOList;

    }

    /**
     * Agent form from getJson3: name, ID type, ID number and mobile are marked not-null, sex and
     * ID type are single-choice lists, and email, address and remark are free text.
     */
    @NonNull
    private List<BaseFormDTO> getOthersBaseFormDTOList() {

        DeclareAgentInfoDTO declareAgentInfoDTO = declareItemsDTO.getJson3();
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();

        EditViewDTO editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("代办人姓名");
        editViewDTO.setHint("请输入姓名");
        // An empty stored name is not set, so the field starts blank and shows its hint.
        if (!TextUtils.isEmpty(declareAgentInfoDTO.getContactName())) {
            editViewDTO.setValue(declareAgentInfoDTO.getContactName());
        }
        editViewDTO.setNotNull(true);
        editViewDTO.setFieldName("contactName");
        baseFormDTOList.add(editViewDTO);


        SingleViewDTO singleViewDTO = new SingleViewDTO(13, declareAgentInfoDTO.getContactSexs());
        singleViewDTO.setTitle("性别");
        singleViewDTO.setHint("请选择性别");
        // A stored choice is used only when both its name and value are non-empty; otherwise the
        // default is the list entry marked selected, or an empty DictTypeDTO. Example: a stored
        // name with an empty value falls through to getDictTypeDTO.
        if (!TextUtils.isEmpty(declareAgentInfoDTO.getContactSex()) && !TextUtils.isEmpty(declareAgentInfoDTO.getContactSexValue())) {
            DictTypeDTO dictTypeDTO = new DictTypeDTO();
            dictTypeDTO.setDictName(declareAgentInfoDTO.getContactSex());
            dictTypeDTO.setDictValue(declareAgentInfoDTO.getContactSexValue());
            singleViewDTO.setDefaultDictTypeDTO(dictTypeDTO);
        } else {
            singleViewDTO.setDefaultDictTypeDTO(getDictTypeDTO(declareAgentInfoDTO.getContactSexs()));
        }
        singleViewDTO.setFieldName("contactSex");
        baseFormDTOList.add(singleViewDTO);


        singleViewDTO = new SingleViewDTO(13, declareAgentInfoDTO.getContactIdCardTypes());
        singleViewDTO.setTitle("证件类型");
        singleViewDTO.setNotNull(true);

        // The same two-field rule as for sex picks the preselected ID type.
        if (!TextUtils.isEmpty(declareAgentInfoDTO.getContactIdCardType()) && !TextUtils.isEmpty(declareAgentInfoDTO.getContactIdCardTypeValue())) {
            DictTypeDTO dictTypeDTO = new DictTypeDTO();
            dictTypeDTO.setDictName(declareAgentInfoDTO.getContactIdCardType());
            dictTypeDTO.setDictValue(declareAgentInfoDTO.getContactIdCardTypeValue());
            singleViewDTO.setDefaultDictTypeDTO(dictTypeDTO);
        } else {
            singleViewDTO.setDefaultDictTypeDTO(getDictTypeDTO(declareAgentInfoDTO.getContactIdCardTypes()));
        }

        singleViewDTO.setHint("请选择证件类型");
        singleViewDTO.setFieldName("contactIdCardType");
        baseFormDTOList.add(singleViewDTO);

        editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("证件号码");
        editViewDTO.setNotNull(true);
        editViewDTO.setHint("请输入证件号码");
        editViewDTO.setValue(declareAgentInfoDTO.getContactIdCard());
        editViewDTO.setFieldName("contactIdCard");
        baseFormDTOList.add(editViewDTO);

        editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("手机号码");
        editViewDTO.setNotNull(true);
        editViewDTO.setHint("请输入手机号码");
        editViewDTO.setValue(declareAgentInfoDTO.getContactMobile());
        editViewDTO.setFieldName("contactMobile");
        baseFormDTOList.add(editViewDTO);

        //电子邮件
        editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("电子邮件");
        editViewDTO.setValue(declareAgentInfoDTO.getContactEmail());
        editViewDTO.setFieldName("contactEmail");
        editViewDTO.setHint("请输入邮箱地址");
        baseFormDTOList.add(editViewDTO);

        editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("联系地址");
        editViewDTO.setHint("请选择联系地址");
        editViewDTO.setValue(declareAgentInfoDTO.getContactAddress());
        editViewDTO.setFieldName("contactAddress");
        baseFormDTOList.add(editViewDTO);

        //备注信息
        editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("备注信息");
        editViewDTO.setValue(declareAgentInfoDTO.getRemark());
        editViewDTO.setFieldName("remark");
        editViewDTO.setHint("请输入备注信息");
        baseFormDTOList.add(editViewDTO);

        return baseFormDTOList;
    }

    /**
     * Handles two results: request 1332 from the next step and REQUEST_CODE_AGENT_SELECT from the
     * enterprise picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1332) {

            // Success from further on means the whole flow is done, so it is passed up and this
            // step closes too.
            if (resultCode == RESULT_OK) {

                setResult(RESULT_OK);
                finish();

            } else if (resultCode == OnlineAffairsBaseInfoActivity.KEY_RESULT) {

                // A KEY_RESULT from the next step carries its params in KEY_DATA; they replace
                // this screen's params so edits made there survive going back.
                declareItemsParams = (DeclareItemsParams) data.getSerializableExtra("KEY_DATA");
            }

        }
        if (requestCode == REQUEST_CODE_AGENT_SELECT && resultCode == RESULT_OK){
            // The picker returns the chosen enterprise as a JSON string under KEY_DATA, parsed
            // with GsonUtil.
            AgentEnterpriseListDTO agentListDTO = GsonUtil.jsonToBean(data.getStringExtra("KEY_DATA"),AgentEnterpriseListDTO.class);
            declareItemsParams.setEnterpriseId(agentListDTO.getId());
            DeclareObjectInfoDTO declareObjectInfoDTO = new DeclareObjectInfoDTO();
            // The address is the plain concatenation of province, city, county and street with no
            // separators; for example A, B, C and D give ABCD.
            declareObjectInfoDTO.setAddress(agentListDTO.getLicenseProvince()+agentListDTO.getLicenseCity()+agentListDTO.getLicenseCounty()+agentListDTO.getAddress());
            declareObjectInfoDTO.setApplyName(agentListDTO.getName());
            declareObjectInfoDTO.setIdCard(agentListDTO.getOrgId());
            declareObjectInfoDTO.setIdCardType(agentListDTO.getOrgTypeName());
            declareObjectInfoDTO.setLegalMan(agentListDTO.getCorporationName());
            // Refills the enterprise form with the picked company; the enterprise id goes straight
            // into the params above, not through the form.
            baseSelfFormFragment.setFormValue(getSelfEnterepriseBaseFormDTOList(),declareObjectInfoDTO);

        }
    }

    /**
     * Before closing, sends the params back as KEY_RESULT only when applying the current form
     * values changed them or infoIsUpdata is set; otherwise the result stays as it was.
     */
    @Override
    public void finish() {

        DeclareItemsParams olddeclareItemsParams = declareItemsParams;

        // The left getJsonStr runs before getDeclareItemsParams writes into the same object, so
        // this compares the JSON from before and after the forms are applied, even though both
        // variables point at one instance. Draft mode means no validation toast can block closing.
        if(!GsonUtil.getJsonStr(olddeclareItemsParams).equals( GsonUtil.getJsonStr(getDeclareItemsParams(declareItemsParams, KEY_CRAFT_TYPE))) || infoIsUpdata){

            Intent intent = new Intent();
            // A second call writes the same form values again and returns the same object.
            intent.putExtra("KEY_DATA", getDeclareItemsParams(declareItemsParams, KEY_CRAFT_TYPE));
            setResult(OnlineAffairsBaseInfoActivity.KEY_RESULT, intent);
        }

        super.finish();

    }
}
