/*
 * Hosts the second step of a four-step online application: a step header, a dynamic form parsed
 * from the item's JSON template, and a fixed agent form built from the item's agent data. onCreate
 * reads the item DTO and the shared DeclareItemsParams from the intent, then builds the fragments
 * in one transaction and wires three buttons. Both the draft button and the next button go through
 * getDeclareItemsParams, which writes the dynamic form as a JSON string and the agent form's
 * values into the same DeclareItemsParams object in place. Results that come back with request
 * code 1332 either close this screen after submission or replace the params with updated ones, and
 * finish hands changed params back to the caller.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.BaseFormDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareAgentInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareItemsBaseInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareObjectInfoDTO;
import com.pelnetro.common.utils.form.DictTypeDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.EditViewDTO;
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
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.form.BaseFieldItem;
import com.pelnetro.common.utils.form.BaseFormTemplate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OnlineAffairsFormHandleInfoActivity extends CommonActivity {

    /**
     * Intent extra key for the type value; onCreate falls back to KEY_TYPE_SELF (113) when the
     * extra is absent.
     */
    private static final String KEY_TYPE = "KEY_TYPE";
    public static final int KEY_TYPE_SELF = 113;
    public static final int KEY_TYPE_OTHERS = 112;
    /**
     * Derived from KEY_TYPE_OTHERS: 112 + 2 = 114, and the next line gives 112 + 3 = 115, so the
     * enterprise values sit just past KEY_TYPE_SELF (113) without clashing with it.
     */
    public static final int KEY_TYPE_OTHERS_ENTERPRISE = KEY_TYPE_OTHERS + 2;
    public static final int KEY_TYPE_SELF_ENTERPRISE = KEY_TYPE_OTHERS + 3;
        /**
         * Used two ways: as the mode flag that makes getDeclareItemsParams call
         * getFormValueMap(false), and as the handle state sent with a saved draft.
         */
        public static final int KEY_CRAFT_TYPE = 7;
        /**
         * Mode flag that makes getDeclareItemsParams call the no-argument getFormValueMap(), the
         * path taken before moving to the next step.
         */
        public static final int KEY_SAVE_TYPE = 0;
    private int type;

    private TextView otherTV;
    private View changeEnterpriseTV;

    private StepTopFragment stepTopFragment;
    private BaseFormFragment baseOtherFormFragment;
    /**
     * Fully qualified because it is the common library's BaseFormFragment, a different class from
     * the module's BaseFormFragment above; this one renders the template fields, the other renders
     * BaseFormDTO items.
     */
    private com.pelnetro.common.utils.form.BaseFormFragment baseSelfFormFragment;


    private DeclareItemsBaseInfoDTO declareItemsDTO;
    /**
     * Shared params object: getDeclareItemsParams mutates it in place, saveCraft stores the
     * server-assigned id on it, and onActivityResult may replace it outright.
     */
    private DeclareItemsParams declareItemsParams;

    public static final int REQUEST_CODE_AGENT_SELECT = 9999;


    /**
     * Puts the type, mode, item DTO and params into the intent and starts this screen for a result
     * with request code 1332, the same code onActivityResult checks.
     */
    public static void startAction(Activity activity, int type, DeclareItemsBaseInfoDTO declareItemsDTO, DeclareItemsParams declareItemsParams, String mode) {
        Intent intent = new Intent(activity, OnlineAffairsFormHandleInfoActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(GovServiceConstants.MODE_TYPE, mode);
        intent.putExtra("KEY_DATA", declareItemsDTO);
        intent.putExtra("declareItemsParams", declareItemsParams);
        activity.startActivityForResult(intent,1332);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_affairs_form_handle_info);
        setCenterTitle("在线办理");
        type = getIntent().getIntExtra(KEY_TYPE, KEY_TYPE_SELF);
        declareItemsDTO = (DeclareItemsBaseInfoDTO) getIntent().getSerializableExtra("KEY_DATA");
        declareItemsParams = (DeclareItemsParams) getIntent().getSerializableExtra("declareItemsParams");
        // initData reads declareItemsDTO, so the intent extras must be read first; bindView runs
        // last, after the form fragment fields that the button handlers use have been assigned.
        initView();
        initData();
        bindView();
    }

    /**
     * Close goes through the overridden finish, which may return changed params; save-draft posts
     * without leaving the screen; next collects the forms and moves on.
     */
    private void bindView() {
        findViewById(R.id.online_affairs_handle_info_close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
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
        // A null result stops here, so the next screen is not started with incomplete params.
        DeclareItemsParams params = getDeclareItemsParams(declareItemsParams, KEY_SAVE_TYPE);
        if (params == null) {
            return;
        }
        // Passes the mutated params and the unchanged mode extra on to the next step.
        OnlineAffairsReceivedFilesActivity.startAction(mCommonActivity,declareItemsDTO,params,getIntent().getStringExtra(GovServiceConstants.MODE_TYPE));
    }

    private void saveCraft() {
        // getDeclareItemsParams returns the object it was given, so params is the
        // declareItemsParams field itself and setting the handle state to 7 below changes the
        // field too.
        final DeclareItemsParams params = getDeclareItemsParams(declareItemsParams, KEY_CRAFT_TYPE);
        if (params == null) {
            return;
        }
        params.setHandleState(KEY_CRAFT_TYPE);
        //保存草稿
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.SAVE_CRAFT,
                params, new AppHttpResultHandler<Object>() {
                    // The server result is stored as the id via toString() on the shared params,
                    // so later requests built from that same object carry it.
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        //更新id
                        declareItemsParams.setId(result.toString());
                        ToastUtils.show(OnlineAffairsFormHandleInfoActivity.this.mCommonActivity,"已保存草稿");
                    }
                },"");
    }
    /**
     * 收集表单数据写入申报参数，表单校验未通过时返回 null
     *
     * @param keyCraftType
     */
    private DeclareItemsParams getDeclareItemsParams(DeclareItemsParams declareItemsParams, int keyCraftType) {
        // KEY_SAVE_TYPE uses getFormValueMap() and any other value uses getFormValueMap(false);
        // for example saveCraft passes 7 and takes the second branch.
        Map<String, Object> formValueMap;
        if (keyCraftType == KEY_SAVE_TYPE) {
            formValueMap = baseSelfFormFragment.getFormValueMap();
        } else {
            formValueMap = baseSelfFormFragment.getFormValueMap(false);
        }
        // Returning before any setter runs means a rejected form leaves the params' previous
        // dynamic form string untouched.
        if (formValueMap == null) {
            return null;
        }
        declareItemsParams.setDynamicForm(GsonUtil.getJsonStr(formValueMap));
        Map<String, Object> otherformValueMap = baseOtherFormFragment.getFormValueMap();
        // The agent form's values are applied onto the same params object, which is then returned,
        // so callers get back the instance they passed in rather than a new one.
        ClassRefUtil.setFieldValue(declareItemsParams, otherformValueMap);
        return declareItemsParams;
    }

    /**
     * Held so initData can build a single transaction that adds all three fragments.
     */
    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;

    private void initView() {
        otherTV = (TextView) findViewById(R.id.id_base_other_tv);
        changeEnterpriseTV = findViewById(R.id.change_enterprise_tv);
    }

    private void initData() {
        mFragmentManager = getSupportFragmentManager();
        // The step header, the dynamic form and the agent form all go into this one transaction,
        // committed at the end with commitAllowingStateLoss.
        fTransaction = mFragmentManager.beginTransaction();
        List<StepDTO> registerStepDTOList = getStepDTOList();
        stepTopFragment = StepTopFragment.newInstance(registerStepDTOList);
        fTransaction.show(stepTopFragment);
        fTransaction.add(R.id.id_top, stepTopFragment);
        // The dynamic form's layout comes from the item's dynamicForm JSON string, parsed into a
        // BaseFormTemplate.
        BaseFormTemplate baseFormTemplate = GsonUtil.jsonToBean(declareItemsDTO.getDynamicForm(), BaseFormTemplate.class);


        List<BaseFieldItem> fields = baseFormTemplate.getFields();
        // Only the first field of type TITLE gets the title layout; the loop breaks right after
        // it, so a second TITLE field keeps its default layout.
        for (BaseFieldItem baseFieldItem : fields) {
            if (baseFieldItem.getFieldType().equals("TITLE")) {
                baseFieldItem.setrLayId(R.layout.item_affairs_form_title_view);
                break;
            }
        }
        baseSelfFormFragment = com.pelnetro.common.utils.form.BaseFormFragment.newInstance(baseFormTemplate.getFields());
        fTransaction.show(baseSelfFormFragment);
        fTransaction.add(R.id.id_base_self_form, baseSelfFormFragment);
        // The agent section is filled from the citizen agent list built by
        // getOthersBaseFormDTOList.
        List<BaseFormDTO> othersBaseFormDTOList = getOthersBaseFormDTOList();
        baseOtherFormFragment = BaseFormFragment.newInstance(othersBaseFormDTOList);
        fTransaction.show(baseOtherFormFragment);
        fTransaction.add(R.id.id_base_other_form, baseOtherFormFragment);
        fTransaction.commitAllowingStateLoss();
    }

    /**
     * 经办人（法人）
     */
    private List<BaseFormDTO> getOthersEnterepriseBaseFormDTOList() {
        // Agent name, sex, ID type, ID number and mobile are shown read-only; email, address and
        // remark are editable items with input hints.
        DeclareAgentInfoDTO json3 = declareItemsDTO.getJson3();
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();
        TextViewDTO textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("经办人姓名");
        textViewDTO.setValue(json3.getContactName());
        textViewDTO.setFieldName("contactName");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("性别");
        textViewDTO.setValue(json3.getContactSexValue());
        textViewDTO.setFieldName("contactSex");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("证件类型");
        textViewDTO.setValue(json3.getContactIdCardTypeValue());
        textViewDTO.setFieldName("contactIdCardType");
        baseFormDTOList.add(textViewDTO);


        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("证件号码");
        textViewDTO.setValue(json3.getContactIdCard());
        textViewDTO.setFieldName("contactIdCard");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("手机号码");
        textViewDTO.setValue(json3.getContactMobile());
        textViewDTO.setFieldName("contactMobile");
        baseFormDTOList.add(textViewDTO);

        EditViewDTO editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("电子邮件");
        editViewDTO.setValue(json3.getContactEmail());
        editViewDTO.setFieldName("contactEmail");
        editViewDTO.setHint("请输入邮箱地址");
        baseFormDTOList.add(editViewDTO);

        editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("联系地址");
        editViewDTO.setValue(json3.getContactAddress());
        editViewDTO.setFieldName("contactAddress");
        editViewDTO.setHint("请输入联系地址");
        baseFormDTOList.add(editViewDTO);


        editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("备注信息");
        editViewDTO.setValue(json3.getRemark());
        editViewDTO.setFieldName("remark");
        editViewDTO.setHint("请输入备注信息");
        baseFormDTOList.add(editViewDTO);
        return baseFormDTOList;
    }

    /**
     * Returns the first entry whose selected flag equals 1, or a new empty DictTypeDTO when the
     * list is null, empty or has nothing selected, so the result is never null; for flags [0, 1,
     * 1] it returns the second entry.
     */
    public static DictTypeDTO getDictTypeDTO(List<DictTypeDTO> dictTypeDTOList) {
        DictTypeDTO dictTypeDTO;
        if (dictTypeDTOList != null && dictTypeDTOList.size() > 0) {
            Iterator<DictTypeDTO> iterator = dictTypeDTOList.iterator();
            while (iterator.hasNext()) {
                dictTypeDTO = iterator.next();
                if (dictTypeDTO.getSelected() == 1) {
                    return dictTypeDTO;
                }
            }
        }
        return new DictTypeDTO();
    }

    @NonNull
    private List<StepDTO> getStepDTOList() {
        // Four steps with node ids 1 to 4; step 1 is marked complete and step 2 is marked current,
        // matching this screen's place in the flow.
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
     * 申请人（法人）
     */
    @NonNull
    private List<BaseFormDTO> getSelfEnterepriseBaseFormDTOList() {
        // Builds six read-only items from the applicant organization data: name, organization
        // type, code, legal representative, mobile and address.
        DeclareObjectInfoDTO json2 = declareItemsDTO.getJson2();
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();
        TextViewDTO textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("申报单位");
        textViewDTO.setValue(json2.getApplyName());
        textViewDTO.setFieldName("applyName");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("机构类型");
        textViewDTO.setValue(json2.getIdCardType());
        textViewDTO.setFieldName("idCardType");
        baseFormDTOList.add(textViewDTO);


        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("机构代码");
        textViewDTO.setValue(json2.getIdCard());
        textViewDTO.setFieldName("idCard");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("法定代表人");
        textViewDTO.setValue(json2.getLegalMan());
        textViewDTO.setFieldName("legalMan");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("手机号码");
        textViewDTO.setValue(json2.getMobile());
        textViewDTO.setFieldName("mobile");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("企业地址");
        textViewDTO.setValue(json2.getAddress());
        textViewDTO.setFieldName("address");
        baseFormDTOList.add(textViewDTO);
        return baseFormDTOList;
    }

    /**
     * 申请人（申请人）
     */
    @NonNull
    private List<BaseFormDTO> getSelfBaseFormDTOList() {
        DeclareObjectInfoDTO json2 = declareItemsDTO.getJson2();
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();
        // Without applicant data the list comes back empty instead of failing on json2.
        if (json2 == null) {
            return baseFormDTOList;
        }
        TextViewDTO textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("申请人");
        textViewDTO.setValue(json2.getApplyName());
        textViewDTO.setFieldName("applyName");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("性别");
        textViewDTO.setValue(json2.getSex());
        textViewDTO.setFieldName("sex");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("证件号码");
        textViewDTO.setValue(json2.getIdCard());
        textViewDTO.setFieldName("idCard");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("手机号码");
        textViewDTO.setValue(json2.getMobile());
        textViewDTO.setFieldName("mobile");
        baseFormDTOList.add(textViewDTO);

        EditViewDTO editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("电子邮件");
        editViewDTO.setValue(json2.getEmail());
        editViewDTO.setFieldName("email");
        editViewDTO.setHint("请输入邮箱地址");
        baseFormDTOList.add(editViewDTO);

        editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("电话号码");
        editViewDTO.setValue(json2.getPhone());
        editViewDTO.setFieldName("phone");
        editViewDTO.setHint("请输入电话号码");
        baseFormDTOList.add(editViewDTO);

        editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("联系地址");
        // Address is the only item in this list marked not-null; email and phone may be left
        // empty.
        editViewDTO.setNotNull(true);
        editViewDTO.setValue(json2.getAddress());
        editViewDTO.setFieldName("address");
        editViewDTO.setHint("请输入联系地址");
        baseFormDTOList.add(editViewDTO);
        return baseFormDTOList;
    }

    /**
     * 经办人（公民）
     */
    @NonNull
    private List<BaseFormDTO> getOthersBaseFormDTOList() {
        // Name, sex and ID number are shown read-only; the mobile number is editable and marked
        // not-null.
        DeclareAgentInfoDTO json3 = declareItemsDTO.getJson3();
        List<BaseFormDTO> baseFormDTOList = new ArrayList<>();
        TextViewDTO textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("姓名");
        textViewDTO.setValue(json3.getContactName());
        textViewDTO.setFieldName("contactName");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("性别");
        textViewDTO.setValue(json3.getContactSexValue());
        textViewDTO.setFieldName("contactSex");
        baseFormDTOList.add(textViewDTO);

        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("身份证号");
        textViewDTO.setValue(json3.getContactIdCard());
        textViewDTO.setFieldName("contactIdCard");
        baseFormDTOList.add(textViewDTO);

        EditViewDTO editViewDTO = new EditViewDTO();
        editViewDTO.setTitle("手机号码");
        editViewDTO.setNotNull(true);
        editViewDTO.setHint("请输入手机号码");
        editViewDTO.setValue(json3.getContactMobile());
        editViewDTO.setFieldName("contactMobile");
        baseFormDTOList.add(editViewDTO);
        return baseFormDTOList;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK passes the submission on to this screen's caller and closes it; KEY_RESULT
        // brings back params changed on the next screen, which replace the field so later saves
        // and steps use them.
        if (requestCode == 1332) {
            if (resultCode == RESULT_OK) {
                //已提交
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == OnlineAffairsBaseInfoActivity.KEY_RESULT) {
                // Reads the same KEY_DATA extra that finish writes, so both screens exchange
                // params under one key.
                declareItemsParams = (DeclareItemsParams) data.getSerializableExtra("KEY_DATA");
            }
        }
    }

    private boolean infoIsUpdata = false;

    @Override
    public void finish() {
        // This is the same object, not a copy; the comparison still works because Java evaluates
        // the receiver of equals before its argument, so the left JSON is taken before
        // getDeclareItemsParams writes the current form values into the object.
        DeclareItemsParams olddeclareItemsParams = declareItemsParams;
        if (!GsonUtil.getJsonStr(olddeclareItemsParams).equals
                (GsonUtil.getJsonStr(getDeclareItemsParams(declareItemsParams, KEY_CRAFT_TYPE)))
                || infoIsUpdata) {
            //表单有改动，回传最新数据
            Intent intent = new Intent();
            // getDeclareItemsParams runs again here and returns the same, already updated object.
            intent.putExtra("KEY_DATA", getDeclareItemsParams(declareItemsParams, KEY_CRAFT_TYPE));
            // The caller gets KEY_RESULT with the latest params; when the JSON is unchanged, no
            // result is set here before the screen closes.
            setResult(OnlineAffairsBaseInfoActivity.KEY_RESULT, intent);
        }
        super.finish();
    }
}
