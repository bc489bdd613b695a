/*
 * Collects how the applicant will receive the result, the final step of an online application, and
 * then submits it. `startAction` passes the item info, request params, mode and form list through
 * the Intent, and `onCreate` reads them back. `initView` and `initData` build the promise checkbox
 * and the two fragments that the submit and draft paths read. `doAffair` posts the shared
 * `declareItemsParams`; if the server answers code 410001, an SMS-code dialog appears and `doAuth`
 * retries `doAffair` once verification succeeds. `finish` and `onActivityResult` pass the mutated
 * params between this step and the previous or next activity.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareItemsBaseInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.StepDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.PaperGetFileFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.PaperSubmitFileFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.StepTopFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.DeclareItemsParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.widget.AuthAlertDialog;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.PhoneParams;

import java.util.ArrayList;
import java.util.List;

public class OnlineAffairsGetWayActivity extends CommonActivity{

    /**
     * Request params shared across the flow; `getDeclareItemsParams` updates this object in place,
     * and `finish` and `onActivityResult` also read or replace it.
     */
    private DeclareItemsParams declareItemsParams;
    private FragmentTransaction fTransaction;
    private FragmentManager mFragmentManager;
    private DeclareItemsBaseInfoDTO declareItemsDTO;
    private StepTopFragment stepTopFragment;
    private PaperSubmitFileFragment paperSubmitFileFragment;
    /**
     * Plain ImageView used as a checkbox; its selected state is the checked state.
     */
    private ImageView checkBox;
    /**
     * Created only when the server answers code 410001; `doAuth` dismisses it after a successful
     * verification.
     */
    private AuthAlertDialog authAlertDialog;
    /**
     * Mode string from the Intent; `doAuth` parses it as an int, so it must hold a decimal number.
     */
    private String mode;
    private ArrayList<String> mFormList;

    /**
     * Starts this screen with request code 1332, so the caller's `onActivityResult` receives
     * whatever result `finish` sets.
     */
    public static void startAction(Activity activity, DeclareItemsBaseInfoDTO data,
                                   DeclareItemsParams declareItemsParams, String mode,ArrayList<String> formList){
        Intent intent = new Intent(activity,OnlineAffairsGetWayActivity.class);
        intent.putExtra("KEY_DATA",data);
        intent.putExtra("declareItemsParams",declareItemsParams);
        intent.putExtra(GovServiceConstants.MODE_TYPE,mode);
        intent.putStringArrayListExtra("formList",formList);
        activity.startActivityForResult(intent,1332);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_affairs_get_way);
        setCenterTitle("在线办理");
        // All four extras must be present: `initView` dereferences `declareItemsDTO`, and `doAuth`
        // parses `mode`.
        declareItemsDTO = (DeclareItemsBaseInfoDTO) getIntent().getSerializableExtra("KEY_DATA");
        declareItemsParams = (DeclareItemsParams) getIntent().getSerializableExtra("declareItemsParams");
        mFormList = getIntent().getStringArrayListExtra("formList");
        mode = getIntent().getStringExtra(GovServiceConstants.MODE_TYPE);
        // `initView` must run before `initData` and `bindView`, because those paths use `checkBox`
        // and `declareItemsDTO` set up in this order.
        initView();
        initData();
        bindView();
    }

    private void bindView() {
        findViewById(R.id.online_affairs_handle_info_close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.online_affairs_handle_info_save_craft_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCraft();
            }
        });
        findViewById(R.id.online_affairs_handle_info_next_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAffair();
            }
        });
    }

    /**
     * Submits the application after checking the promise box and the delivery address. The request
     * body is the `declareItemsParams` field, which is the same object that
     * `getDeclareItemsParams` returned and that `setHandleState(0)` marked.
     */
    public void doAffair(){
        // The promise only has to be ticked when the box is visible, that is, when
        // `getHasPromise()` is 1.
        if(checkBox.getVisibility() == View.VISIBLE && !checkBox.isSelected()){
            ToastUtils.show(mCommonActivity,"请勾选承诺说明");
            return;
        }
        DeclareItemsParams param = getDeclareItemsParams(declareItemsParams, 0);
        // A null result means the address dialog is now showing, so nothing is sent.
        if (param == null) return;
        param.setHandleState(0);
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.APPLY_ONLINE,declareItemsParams , new AppHttpResultHandler<Object>(){

            @Override
            public void onSuccess(Object dataResult, JsonObject allResult) {
                OnlineAffairsSuccessActivity.startAction(mCommonActivity, getIntent().getStringExtra(GovServiceConstants.MODE_TYPE),declareItemsDTO.getHasDynamicForm());
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // 410001: identity verification required, ask for the SMS code
                JsonElement codeElemetn = allResult.get("code");
                // Other failure codes fall through to the base handler; returning true here means
                // the dialog replaces the default failure handling.
                if (codeElemetn != null && codeElemetn.getAsInt() == 410001) {
                    authAlertDialog = new AuthAlertDialog(mCommonContext);
                    authAlertDialog.show();
                    EditText edittext = authAlertDialog.getVerifyCodeET();
                    // The watcher sends the code by itself once six characters are entered, so the
                    // dialog needs no confirm button.
                    edittext.addTextChangedListener(mTextWatcher);
                    SystemUtils.showSoftInput(mCommonActivity, edittext, 0);
                    return true;
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return super.onSysFail(allResult);
            }
        },"");
    }
    /**
     * Shared by every auth dialog this activity creates.
     */
    TextWatcher mTextWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Fires each time the text length becomes exactly 6. Deleting one character and typing
            // it again sends another verification request.
            if (editable != null && editable.length() == 6) {
                doAuth(editable.toString());
            }
        }

    };

    /**
     * Posts the SMS code to `POST_MZT_LOGIN` with the numeric mode appended. For example, mode "2"
     * gives the base URL plus "2". A null or non-numeric mode makes `parseInt` throw before any
     * request is made.
     */
    public void doAuth(String code){
        PhoneParams param = new PhoneParams();
        param.setVertifyCode(code);
        int modeNumber = Integer.parseInt(mode);
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.POST_MZT_LOGIN + modeNumber, param, new AppHttpResultHandler<Object>(){


            @Override
            public void onSuccess(Object dataResult, JsonObject allResult) {
                // The response counts as success only when the data's string form is exactly
                // "true"; any other value keeps the dialog open for another try.
                if (dataResult != null && dataResult.toString().equals("true")) {
                    ToastUtils.show(mCommonActivity, "认证成功");
                    authAlertDialog.dismiss();
                    // Retries the whole submission, which repeats the promise and address checks.
                    doAffair();

                }else{
                    ToastUtils.show(mCommonActivity, "认证失败，请重试");
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return super.onSysFail(allResult);
            }
        },"");
    }

    /**
     * Saves the current step as a draft. Passing 7 rather than 0 skips the address check, so this
     * call never returns null and a draft can be saved without an address.
     */
    private void saveCraft() {
        DeclareItemsParams param = getDeclareItemsParams(declareItemsParams, 7);
        if (param == null) return;
        param.setHandleState(OnlineAffairsHandleInfoActivity.KEY_CRAFT_TYPE);
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.SAVE_CRAFT,declareItemsParams , new AppHttpResultHandler<Object>(){

            @Override
            public void onSuccess(Object dataResult, JsonObject allResult) {
                // Stores the id returned by the server on the shared params, so later submits and
                // draft saves carry it.
                declareItemsParams.setId(dataResult.toString());
                ToastUtils.show(mCommonActivity, "已保存草稿");
            }
        },"");
    }

    /**
     * Copies the receiving type, the address id and the form list into the given params and
     * returns that same object. It returns null only when `jianshu` is 0, the type is "02" and no
     * address id is set; in that case it first shows a dialog that can open the fragment's address
     * picker.
     */
    private DeclareItemsParams getDeclareItemsParams(final DeclareItemsParams declareItemsParams, int jianshu) {
        declareItemsParams.setFinishGetType(paperSubmitFileFragment.getType());
        declareItemsParams.setPostUserAddrId(paperSubmitFileFragment.getGetUserAddrId());
        declareItemsParams.setFormList(mFormList);
        // Express delivery ("02") needs a mailing address before submitting
        if  (jianshu == 0   && declareItemsParams.getFinishGetType().equals("02") && TextUtils.isEmpty(declareItemsParams.getPostUserAddrId())) {

            CustomDialog build = new CustomDialog.Builder(mCommonActivity)
                    .setTitle("请选择材料获取快递寄件地址").setPositiveButton("去选择", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            paperSubmitFileFragment.openChooseAddrActivity();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
            build.show();
            return null;
        }
        return declareItemsParams;
    }

    private void initView() {
        // Listener and visibility are both set here because `doAffair` reads `checkBox` state on
        // every submit.
        checkBox = (ImageView)findViewById(R.id.checkbox_iv);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setSelected(!checkBox.isSelected());
            }
        });
        if(declareItemsDTO.getHasPromise() == 1){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the step indicator to `id_top` and the receiving-method fragment to
     * `frameLayout_way_root`. `commitAllowingStateLoss` commits the transaction even if the state
     * has already been saved.
     */
    private void initData() {
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
        List<StepDTO> registerStepDTOList = getStepDTOList();
        stepTopFragment = StepTopFragment.newInstance(registerStepDTOList);
        fTransaction.show(stepTopFragment);
        fTransaction.add(R.id.id_top,stepTopFragment);
        // A `PaperGetFileFragment` is stored in the `PaperSubmitFileFragment` field, and
        // `getDeclareItemsParams` and `onActivityResult` reach it through that field.
        paperSubmitFileFragment = PaperGetFileFragment.newInstance(declareItemsDTO.getJson4(),"办理结果领取方式");
        fTransaction.add(R.id.frameLayout_way_root,paperSubmitFileFragment);

        fTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds the fixed four-step header: steps 1 to 3 are marked complete, and step 4, this
     * screen, is both current and last.
     */
    @NonNull
    private List<StepDTO> getStepDTOList() {
        List<StepDTO> registerStepDTOList = new ArrayList<>();
        StepDTO stepDTO = new StepDTO();
        stepDTO.setCompleteFlag(true);
        stepDTO.setName("基本信息");
        stepDTO.setNode("1");
        registerStepDTOList.add(stepDTO);

        stepDTO = new StepDTO();
        stepDTO.setCompleteFlag(true);
        stepDTO.setName("办理信息");
        stepDTO.setNode("2");
        registerStepDTOList.add(stepDTO);

        stepDTO = new StepDTO();
        stepDTO.setCompleteFlag(true);
        stepDTO.setName("材料提交");
        stepDTO.setNode("3");
        registerStepDTOList.add(stepDTO);

        stepDTO = new StepDTO();
        stepDTO.setLastFlag(true);
        stepDTO.setCurrentFlag(true);
        stepDTO.setName("领取方式");
        stepDTO.setNode("4");
        registerStepDTOList.add(stepDTO);
        return registerStepDTOList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Address-picker results go to the fragment, because the fragment's picker reports back
        // through this activity.
        if(requestCode == PaperSubmitFileFragment.REQUEST_CODE_SELECT_ADDRESS){
            paperSubmitFileFragment.onActivityResult(requestCode,resultCode,data);
        }else if(requestCode == 1332){
            if(resultCode == RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }else if(resultCode == OnlineAffairsBaseInfoActivity.KEY_RESULT){
                declareItemsParams = (DeclareItemsParams) data.getSerializableExtra("KEY_DATA");
            }
        }
    }

    @Override
    public void finish() {
        // Hand changed params back to the previous step
        DeclareItemsParams olddeclareItemsParams = declareItemsParams;
        // The left JSON is taken before `getDeclareItemsParams` mutates the same object, so the
        // result is set only if the fragment or form list changed a value. For example, a newly
        // chosen address id makes the two strings differ.
        if(!GsonUtil.getJsonStr(olddeclareItemsParams).equals(GsonUtil.getJsonStr(getDeclareItemsParams(declareItemsParams,7)))){
            Intent intent = new Intent();
            intent.putExtra("KEY_DATA",getDeclareItemsParams(declareItemsParams,7));
            setResult(OnlineAffairsBaseInfoActivity.KEY_RESULT,intent);
        }
        super.finish();
    }
}
