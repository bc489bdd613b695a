/*
 * Shows the first, basic-information step of an online application for one service item and passes
 * the user on to the handling step. onCreate reads the launch extras and adds a step-bar fragment
 * and a read-only form fragment. getData then loads the item either as a saved record to edit or
 * as a new submission, while getbutton builds the bottom buttons from a server list. Each button
 * records an apply type in the shared declareItemsParams and opens a handling screen with the
 * loaded declareItemsDTO. Results from those screens can replace declareItemsParams, after which
 * finish asks whether to save a draft.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.BaseFormDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareBaseInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareItemsBaseInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareObjectInfoDTO;
import com.pelnetro.common.utils.form.DictTypeDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.StepDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.SwithDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.TextViewDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.BaseFormFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.StepTopFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.ApasAffairItemParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.DeclareItemsParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.ServicematterSubmitParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the loaded item, the request parameters carried into later steps, and the draft flags read
 * by finish. declareItemsDTO is set once by renderData and then reused by every button click.
 */
public class OnlineAffairsBaseInfoActivity extends CommonActivity {

    private StepTopFragment stepTopFragment;
    private BaseFormFragment baseFormFragment;
    /**
     * Created empty and filled in stages: renderData adds serviceId (and id when editing), each
     * button sets applyType, onActivityResult may swap in the copy returned by a later step, and a
     * saved draft writes back the server id.
     */
    private DeclareItemsParams
            declareItemsParams = new DeclareItemsParams();
    /**
     * Stays null until the first successful load. The handlers for button values 2, 3 and 6 check
     * for null before launching, so clicking them earlier does nothing.
     */
    private DeclareItemsBaseInfoDTO declareItemsDTO;
    /**
     * Id of a saved record, sent only when isEdit is true.
     */
    private String infoId;
    private boolean isEdit;
    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;
    /**
     * Legal-person info cached by getLegalInfo, paired with legalInfoApplyType, which is the apply
     * type it was fetched for.
     */
    public DeclareObjectInfoDTO declareObjectInfoDTO;
    /**
     * Starts at 0, but the first request still goes out because declareObjectInfoDTO is null at
     * that point.
     */
    private int legalInfoApplyType;
    /**
     * finish closes straight away only while back is true and isSaveCraft is false. Both dialog
     * buttons set back to true again.
     */
    private boolean
            back = true;
    /**
     * Set when a later step returns changed parameters, which makes finish offer a draft save
     * instead of closing.
     */
    private boolean isSaveCraft;
    private String userType;
    private String serviceId;
    private String frontFormResult;//前置表单回填值
    /**
     * Request code used by the two result-returning startAction overloads and checked in
     * onActivityResult. KEY_RESULT is compared against the result code and means a later step
     * returned edited parameters in its KEY_DATA extra.
     */
    public static final int KEY_FOR_USER_PERSONAL = 1332;
    public static final int KEY_RESULT = 1002;

    /**
     * Starts a new application for serviceId. userType travels under the KEY_DATA extra and
     * becomes the forUser value of every request. Launching for a result lets the caller receive
     * RESULT_OK when this screen finishes after a completed application.
     */
    public static void startAction(Activity mActivity, String serviceId,String userType) {
        Intent intent = new Intent(mActivity, OnlineAffairsBaseInfoActivity.class);
        intent.putExtra("KEY_DATA", userType);
        intent.putExtra("serviceId", serviceId);
        mActivity.startActivityForResult(intent, KEY_FOR_USER_PERSONAL);
    }

    /**
     * Same as the overload above, but also passes the prefilled value of a preceding form, which
     * getData sends as frontFormResult.
     */
    public static void startAction(Activity mActivity, String serviceId, String userType, String frontFormResult) {
        Intent intent = new Intent(mActivity, OnlineAffairsBaseInfoActivity.class);
        intent.putExtra("KEY_DATA", userType);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("frontFormResult", frontFormResult);
        mActivity.startActivityForResult(intent, KEY_FOR_USER_PERSONAL);
    }


    /**
     * Reopens a saved record for editing. Unlike the other overloads it uses startActivity, so the
     * caller gets no result back.
     */
    public static void startAction(Activity mActivity, String infoId,String serviceId, String userType, boolean isEdit) {
        Intent intent = new Intent(mActivity, OnlineAffairsBaseInfoActivity.class);
        intent.putExtra("KEY_DATA", userType);
        intent.putExtra("id", infoId);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("serviceId", serviceId);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_affairs_base_info);
        setCenterTitle("在线办理");
        // Missing extras leave infoId, userType, serviceId and frontFormResult null and isEdit
        // false, which selects the new-submission branch in getData.
        infoId = getIntent().getStringExtra("id");
        userType = getIntent().getStringExtra("KEY_DATA");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        serviceId = getIntent().getStringExtra("serviceId"); // 所办事项的serviceId
        frontFormResult = getIntent().getStringExtra("frontFormResult");
        // initData must run before getData, because renderData writes into the baseFormFragment
        // created there.
        initView();
        initData();
        bindView();
        getData();
    }

    /**
     * 查询业基本信息
     */
    private void getData() {
        // Both branches share one loading view and pass the response to renderData. The button
        // request is sent at the same time whichever branch ran, so buttons may appear before the
        // form is filled.
        String forUser = userType;
        showLoadingView();
        // Edit mode posts the record id, service id and user type to the detail endpoint.
        // Otherwise the service id and any front form result are posted to fetch a fresh
        // submission.
        if (isEdit) {
            ApasAffairItemParams
                    apasAffairItemParams = new ApasAffairItemParams();
            apasAffairItemParams.setForUser(forUser);
            apasAffairItemParams.setInfounid(infoId);
            apasAffairItemParams.setServiceid(serviceId);
            String url = InnochinaServiceConfig.GET_DETAIL;
            AppHttpUtils.postJson(mCommonActivity, url, apasAffairItemParams, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result, JsonObject allResult) {
                    hideLoadingView();
                    renderData(result);
                }

                @Override
                public void onFail(String message) {
                    // On either failure path the loading view is hidden and the form stays empty,
                    // leaving declareItemsDTO null.
                    super.onFail(message);
                    hideLoadingView();
                }

                @Override
                public boolean onSysFail(JsonObject allResult) {
                    hideLoadingView();
                    return super.onSysFail(allResult);
                }
            });
        } else {
            ServicematterSubmitParams servicematterSubmitParams = new ServicematterSubmitParams();
            servicematterSubmitParams.setForUser(forUser);
            servicematterSubmitParams.setId(serviceId);
            servicematterSubmitParams.setFrontFormResult(frontFormResult);
            AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.GET_SUBMIT_SERVICE_MATTERS,
                    servicematterSubmitParams, new AppHttpResultHandler<Object>() {
                        @Override
                        public void onSuccess(Object result, JsonObject allResult) {
                            renderData(result);
                        }

                        @Override
                        public void onFail(String message) {
                            super.onFail(message);
                            hideLoadingView();
                        }

                        @Override
                        public boolean onSysFail(JsonObject allResult) {
                            hideLoadingView();
                            return super.onSysFail(allResult);
                        }
                    });
        }
        getbutton(forUser, serviceId);
    }

    /**
     * Parses the response into declareItemsDTO only once. If it is already set, later responses
     * are ignored and the stored object is shown again. The json1 part supplies the values shown
     * for the field names listed in getBaseFormDTOList.
     */
    private void renderData(Object result) {
        hideLoadingView();
        if (declareItemsDTO == null && result != null) {
            declareItemsDTO = (DeclareItemsBaseInfoDTO) GsonUtil.jsonToBean(result.toString(), new TypeToken<DeclareItemsBaseInfoDTO>() {
            }.getType());
        }
        DeclareBaseInfoDTO
                declareBaseInfoDTO = declareItemsDTO.getJson1();
        baseFormFragment.setFormValue(getBaseFormDTOList(), declareBaseInfoDTO);
        // serviceId is always copied into the params. The record id comes from json1 only in edit
        // mode, so a new application carries no id until a draft save returns one.
        declareItemsParams.setServiceId(serviceId);
        if (isEdit) {
            declareItemsParams.setId(declareBaseInfoDTO.getId());
        }
    }

    /**
     * 获取底部button
     * @param forUser 用户类型
     * @param serviceId 事项的serviceId
     */
    private void getbutton(final String forUser, String serviceId) {
        // Fetches the button list with a GET whose path ends in forUser, a slash, then serviceId.
        // For example, user type 1 and service abc append "1/abc" to GET_BUTTON.
        AppHttpUtils.getJson(mCommonActivity, InnochinaServiceConfig.GET_BUTTON + forUser + "/" + serviceId, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                List<DictTypeDTO>
                        dictTypeDTOS = (List<DictTypeDTO>) GsonUtil.jsonToBean(result.toString(), new TypeToken<List<DictTypeDTO>>() {
                }.getType());
                // A null or empty list leaves whatever the container already holds. Otherwise the
                // container is cleared and one inflated button per entry is added, in list order.
                if (dictTypeDTOS != null && dictTypeDTOS.size() > 0) {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.bottom_ll);
                    linearLayout.removeAllViews();
                    LayoutInflater mInflater = LayoutInflater.from(mCommonActivity);
                    for (DictTypeDTO dictTypeDTO : dictTypeDTOS) {
                        View view = mInflater.inflate(R.layout.item_base_info_bottom_button, linearLayout, false);

                        Button button = (Button) view.findViewById(R.id.bottom_bt);
                        button.setText(dictTypeDTO.getDictName());
                        // dictValue chooses the behaviour. 0 and 1 open the handling screen with
                        // KEY_TYPE_OTHERS and KEY_TYPE_SELF. 2 and 3 first go through getLegalInfo
                        // with the enterprise handle types. 6 opens the dynamic form screen. Any
                        // other value still adds a button showing its name, but with no click
                        // handler.
                        switch (dictTypeDTO.getDictValue()) {
                            case "0":
                                // Only values 0 and 3 get the white background, large text and
                                // dark text colour. The other values keep the look of the inflated
                                // layout.
                                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.big_text));
                                button.setTextColor(getResources().getColor(R.color.textDark));
                                button.setBackground(getResources().getDrawable(R.drawable.selector_white_bg));
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // applyType is stored in the shared params before
                                        // launching, so the handling screen receives it inside
                                        // declareItemsParams.
                                        declareItemsParams.setApplyType(0);
                                        OnlineAffairsHandleInfoActivity.startAction(mCommonActivity, OnlineAffairsHandleInfoActivity.KEY_TYPE_OTHERS,
                                                declareItemsDTO, declareItemsParams, userType);
                                    }
                                });
                                break;
                            case "1":
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        declareItemsParams.setApplyType(1);
                                        OnlineAffairsHandleInfoActivity.startAction(mCommonActivity, OnlineAffairsHandleInfoActivity.KEY_TYPE_SELF,
                                                declareItemsDTO, declareItemsParams, userType);
                                    }
                                });
                                break;
                            case "2":
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // applyType is set before the asynchronous legal-info
                                        // request, so it is already in place when that request's
                                        // callback launches the next screen.
                                        declareItemsParams.setApplyType(2);
                                        //法人信息
                                        getLegalInfo(OnlineAffairsHandleInfoActivity.KEY_TYPE_SELF_ENTERPRISE, 2);
                                    }
                                });
                                break;
                            case "3":
                                button.setBackground(getResources().getDrawable(R.drawable.selector_white_bg));
                                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.big_text));
                                button.setTextColor(getResources().getColor(R.color.textDark));
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        declareItemsParams.setApplyType(3);
                                        // Apply type 3 uses handle type 114.
                                        getLegalInfo(OnlineAffairsHandleInfoActivity.KEY_TYPE_OTHERS_ENTERPRISE, 3);
                                    }
                                });
                                break;
                            case "6":
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Records apply type 0 like value 0, but launches only
                                        // when the loaded item reports hasDynamicForm equal to 1.
                                        // Otherwise the click does nothing.
                                        declareItemsParams.setApplyType(0);
                                        if (declareItemsDTO != null && declareItemsDTO.getHasDynamicForm() == 1) {
                                            OnlineAffairsFormHandleInfoActivity.startAction(mCommonActivity, OnlineAffairsFormHandleInfoActivity.KEY_TYPE_SELF,
                                                    declareItemsDTO, declareItemsParams, userType);
                                        }
                                    }
                                });
                                break;
                        }
                        linearLayout.addView(view);
                    }
                }
            }
        });
    }

    private void bindView() {

    }

    /**
     * 获取法人信息
     *
     * @param handleType
     * @param applyType
     */
    private void getLegalInfo(final int handleType, final int applyType) {
        // The legal-person info is fetched once per applyType and cached. Later clicks of the same
        // type reuse it, and it is also attached to declareItemsDTO as json2.
        if (declareItemsDTO == null) {
            return;
        }
        // Example: clicking value 2 fetches with type 2. Clicking value 3 next fetches again,
        // because 3 differs from the cached 2. Clicking value 3 a second time takes the else
        // branch.
        if (declareObjectInfoDTO == null || legalInfoApplyType != applyType) {
            AppHttpUtils.getJson(mCommonActivity, InnochinaServiceConfig.GET_LEAGE_INFO + applyType, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result, JsonObject allResult) {
                    // The cache and its apply type are updated only here, on success. A failed
                    // request therefore leaves the old cache in place and opens no screen.
                    declareObjectInfoDTO = GsonUtil.jsonToBean(result.toString(), DeclareObjectInfoDTO.class);
                    legalInfoApplyType = applyType;
                    declareItemsDTO.setJson2(declareObjectInfoDTO);
                    OnlineAffairsHandleInfoActivity.startAction(mCommonActivity, handleType,
                            declareItemsDTO, declareItemsParams, userType);
                }
            },"");
        } else {
            // Cached path: declareItemsDTO already holds this info as json2 from the request that
            // filled the cache.
            OnlineAffairsHandleInfoActivity.startAction(mCommonActivity, handleType,
                    declareItemsDTO, declareItemsParams, userType);
        }
    }

    private void initView() {

    }

    /**
     * Both fragments are added in a single transaction, into id_top and id_base_form.
     * commitAllowingStateLoss lets the commit proceed even after state has been saved, in which
     * case the change is not restored.
     */
    private void initData() {
        //步骤跳
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
        List<StepDTO>
                registerStepDTOList = getStepDTOList();
        stepTopFragment = StepTopFragment.newInstance(registerStepDTOList);
        fTransaction.show(stepTopFragment);
        fTransaction.add(R.id.id_top, stepTopFragment);

        //form 表单
        List<BaseFormDTO>
                baseFormDTOList = getBaseFormDTOList();
        baseFormFragment = BaseFormFragment.newInstance(baseFormDTOList);
        fTransaction.show(baseFormFragment);
        fTransaction.add(R.id.id_base_form, baseFormFragment);
        fTransaction.commitAllowingStateLoss();
    }

    /**
     * 步骤条
     */
    @NonNull
    private List<StepDTO> getStepDTOList() {
        List<StepDTO>
                registerStepDTOList = new ArrayList<>();
        StepDTO stepDTO = new StepDTO();
        stepDTO.setCurrentFlag(true);
        stepDTO.setName("基本信息");
        stepDTO.setNode("1");
        registerStepDTOList.add(stepDTO);
        stepDTO = new StepDTO();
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
     * 页面上显示值
     */
    @NonNull
    private List<BaseFormDTO> getBaseFormDTOList() {
        List<BaseFormDTO>
                baseFormDTOList = new ArrayList<>();
        TextViewDTO textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("审批事项");
        textViewDTO.setFieldName("serviceName");
        baseFormDTOList.add(textViewDTO);
        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("事项编码");
        textViewDTO.setFieldName("infoProjId");
        baseFormDTOList.add(textViewDTO);
        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("所属部门");
        textViewDTO.setFieldName("deptName");
        baseFormDTOList.add(textViewDTO);
        textViewDTO = new TextViewDTO();
        textViewDTO.setTitle("承诺时间");
        textViewDTO.setFieldName("promiseDay");
        baseFormDTOList.add(textViewDTO);
        SwithDTO swithDTO = new SwithDTO();
        swithDTO.setValue(false);
        swithDTO.setTitle("短信通知进度");
        swithDTO.setFieldName("smsSend");
        baseFormDTOList.add(swithDTO);
        return baseFormDTOList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for KEY_FOR_USER_PERSONAL are handled. RESULT_OK passes success up to the
        // caller and closes. That call goes through the finish override below, so a set draft flag
        // still shows the dialog first.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KEY_FOR_USER_PERSONAL) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == KEY_RESULT) {
                // Change detection compares the JSON strings of the current and returned params.
                // Only a difference replaces declareItemsParams and sets isSaveCraft; identical
                // JSON leaves the flag as it was.
                String str = GsonUtil.getJsonStr(declareItemsParams);
                String str2 = GsonUtil.getJsonStr(((DeclareItemsParams) data.getSerializableExtra("KEY_DATA")));
                if (!str.equals(str2)) {
                    declareItemsParams = (DeclareItemsParams) data.getSerializableExtra("KEY_DATA");
                    isSaveCraft = true;
                }
            }
        }

    }

    @Override
    public void finish() {
        // Closes at once when no unsaved changes are flagged. Otherwise it asks whether to save a
        // draft instead of closing.
        if (back && !isSaveCraft) {
            super.finish();
        } else {
            CustomDialog dialog = new CustomDialog.Builder(mCommonActivity).setTitle("是否需要存为草稿？").setPositiveButton(R.string.sure,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Handle state 7 is sent with the draft save. On success the flags are
                            // cleared and the returned id is stored in the params, so later
                            // requests carry it. The activity stays open, and the next back press
                            // closes it.
                            declareItemsParams.setHandleState(7);
                            AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.SAVE_CRAFT, declareItemsParams, new AppHttpResultHandler<Object>() {
                                @Override
                                public void onSuccess(Object result, JsonObject allResult) {
                                    back = true;
                                    isSaveCraft = false;
                                    declareItemsParams.setId(result.toString());
                                    ToastUtils.show(mCommonActivity, "已保存草稿");
                                }
                            },"");
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Clearing the flags first makes the nested finish call skip the dialog and
                    // close normally.
                    OnlineAffairsBaseInfoActivity.this.back = true;
                    isSaveCraft = false;
                    finish();
                }
            }).create();
            dialog.show();

        }
    }
}
