/*
 * Presents a matter's front form, a list of single-choice questions, and submits the answers once
 * every question has one. onCreate reads the matter id and chosen identity into the submit
 * parameters, sets up the list, then fetches the form. The response is parsed into a template and
 * a map of expected answers by field name, and the adapter is built from it. Each choice the
 * adapter reports is recorded. When every field is answered, canSubmit checks the answers against
 * the expected values. On a mismatch it opens the tip page; otherwise it stores the answers as
 * JSON, and submit posts them and opens the base-info page.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.adapter.ServiceMatterItemAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.ErrorDetectionDto;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.FormTemplateDto;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.ServiceMatterTipDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.FrontFormDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.ServicematterSubmitParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.form.BaseFieldItem;
import com.pelnetro.common.utils.form.DictTypeDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人/法人 事项前置表单页面
 */
public class ServiceMattersActivity extends CommonActivity {
    /**
     * Parsed form response, whose service name becomes the page title.
     */
    FrontFormDTO frontFormDTO;
    RecyclerView serviceMatterRv;
    /**
     * Null until the form loads, and stays null when the response carries no form string. In that
     * case no list is shown and canSubmit returns false.
     */
    FormTemplateDto formTemplateDto;
    /**
     * Expected answers keyed by field name. It is built together with formTemplateDto, so it is
     * non-null whenever canSubmit gets past the null-template check.
     */
    HashMap<String, ErrorDetectionDto> errorDetectionDtoHashMap;
    ServicematterSubmitParams servicematterSubmitParams;
    String formId;
    /**
     * Works as a set of field names that have received a choice. Choosing again on the same field
     * does not grow it, so its size counts distinct answered fields.
     */
    private HashMap<String, String> chooseMap = new HashMap<>();
    private ServiceMatterItemAdapter serviceMatterItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_matters);
        // initData must come first because the form request uses formId.
        initData();
        initView();
        getFornData();
    }

    private void initData() {
        formId = getIntent().getStringExtra("id");
        servicematterSubmitParams = new ServicematterSubmitParams();
        // The identity chosen on the select identity page.
        servicematterSubmitParams.setForUser(getIntent().getStringExtra("forUser"));
        servicematterSubmitParams.setId(formId);
    }

    private void initView() {
        serviceMatterRv = (RecyclerView)findViewById(R.id.rv_service_matter);
        serviceMatterRv.setLayoutManager(new LinearLayoutManager(mCommonContext, LinearLayoutManager.VERTICAL, false));
        // 隐藏下一步按钮，全部选择后自动提交
        Button nextBtn = (Button)findViewById(R.id.btn_next);
        nextBtn.setVisibility(View.GONE);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit()) {
                    submit();
                }
            }
        });
    }

    /**
     * Walks the fields in template order and takes the first option marked selected (selected ==
     * 1). A field with no selection shows a prompt naming it and returns false at once, without
     * checking later fields. A value that matches the field's condition, or any value for a field
     * without one, goes into the JSON; a mismatch marks the tip as failed. Example: fields a and b
     * answered x and y, with a condition on a expecting x, give {"a":"x","b":"y"} and true.
     */
    private boolean canSubmit() {
        boolean isCanSunmit = true;
        String submitParameterStr = "";
        if (formTemplateDto == null) {
            isCanSunmit = false;
        } else {
            List<BaseFieldItem> baseFieldItems = formTemplateDto.getFields();
            ArrayList<ServiceMatterTipDTO> serviceMatterTipDTOS = new ArrayList<>();
            JsonObject subJsonObject = new JsonObject();
            boolean isStartErrorTipPage = false;
            for (BaseFieldItem baseFieldItem : baseFieldItems) {
                boolean isSelect = false;
                for (DictTypeDTO dictTypeDTO : baseFieldItem.getOptions()) {
                    if (dictTypeDTO.getSelected() == 1) {
                        isSelect = true;
                        ServiceMatterTipDTO serviceMatterTipDTO = new ServiceMatterTipDTO();
                        serviceMatterTipDTO.setCorrect(true);
                        serviceMatterTipDTO.setTitle(baseFieldItem.getFieldNameCn());
                        ErrorDetectionDto errorDetectionDto = errorDetectionDtoHashMap.get(baseFieldItem.getFieldName());
                        serviceMatterTipDTOS.add(serviceMatterTipDTO);
                        // Only fields with a condition can fail, and TextUtils.equals treats two
                        // nulls as equal.
                        if (errorDetectionDto != null && !TextUtils.equals(errorDetectionDto.getCorrectValue(), dictTypeDTO.getDictValue())) { // 设置错误tip提示
                            isStartErrorTipPage = true;
                            serviceMatterTipDTO.setCorrect(false);
                            serviceMatterTipDTO.setErrorTip(errorDetectionDto.getErrorTip());
                        } else {
                            subJsonObject.addProperty(baseFieldItem.getFieldName(), dictTypeDTO.getDictValue());
                        }
                        // Stops at the first selected option, so if several options are marked,
                        // only the earliest counts.
                        break;
                    }
                }
                if (!isSelect) {
                    ToastUtils.show(mCommonContext, "请选择" + baseFieldItem.getFieldNameCn());
                    return false;
                }
            }
            submitParameterStr = subJsonObject.toString();
            // Any mismatch sends every gathered tip to the tip page and leaves the stored front
            // form result unchanged.
            if (isStartErrorTipPage) {
                ServiceMatterTipActivity.startAction(mCommonActivity, formTemplateDto.getDescription(), serviceMatterTipDTOS);
                isCanSunmit = false;
            }
        }
        if (isCanSunmit) {
            // This stored result is what submit posts and what is forwarded to the base-info page.
            servicematterSubmitParams.setFrontFormResult(submitParameterStr);
        }
        return isCanSunmit;
    }

    private void submit() {
        // Posts the parameters that canSubmit prepared, so it is only called after canSubmit
        // returns true.
        AppHttpUtils.postJson(mCommonContext, InnochinaServiceConfig.GET_SUBMIT_SERVICE_MATTERS, servicematterSubmitParams,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        OnlineAffairsBaseInfoActivity.startAction(mCommonActivity, servicematterSubmitParams.getId(), servicematterSubmitParams.getForUser(), servicematterSubmitParams.getFrontFormResult());
                        // After a successful submit, all selections and chooseMap are cleared.
                        // Returning to this page therefore needs every field answered again before
                        // the next automatic submit.
                        if (serviceMatterItemAdapter != null) {
                            for (BaseFieldItem baseFieldItem : formTemplateDto.getFields()) {
                                for (DictTypeDTO dto : baseFieldItem.getOptions()) {
                                    dto.setSelected(0);
                                }
                            }
                            serviceMatterItemAdapter.notifyDataSetChanged();
                            chooseMap = new HashMap<>();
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
                }, "");
    }

    public void getFornData(){
        AppHttpUtils.getJson(this,InnochinaServiceConfig.GET_SERVICE_MATTERS+formId,  new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // The result is converted back to text and parsed into the DTO. The form template
                // arrives as a JSON string inside it and is parsed a second time.
                frontFormDTO = GsonUtil.jsonToBean(result.toString(),FrontFormDTO.class);
                if(!TextUtils.isEmpty(frontFormDTO.getFrontFormStr())){
                    formTemplateDto = GsonUtil.jsonToBean(frontFormDTO.getFrontFormStr(),FormTemplateDto.class);
                    errorDetectionDtoHashMap = new HashMap<>();
                    // Fields without a condition get no map entry and accept any choice.
                    if (formTemplateDto.getConditions() != null) {
                        for (ErrorDetectionDto errorDetectionDto : formTemplateDto.getConditions()) {
                            errorDetectionDtoHashMap.put(errorDetectionDto.getFieldName(), errorDetectionDto);
                        }
                    }
                }
                // Runs even when there is no form string, so the title is still set.
                refreshForm();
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

    private void refreshForm() {
        if(formTemplateDto != null) {
            // Each load builds a new adapter, which replaces any earlier one on the list.
            serviceMatterItemAdapter = new ServiceMatterItemAdapter(formTemplateDto.getFields(), new ServiceMatterItemAdapter.CallBackListener() {
                @Override
                public void chooseCallBack(String fieldName) {
                    chooseMap.put(fieldName, fieldName);
                    // Submitting is tried only once the count of distinct answered fields equals
                    // the field count. For example, with three fields, the choice that answers the
                    // third distinct field triggers canSubmit.
                    if (chooseMap.size() != formTemplateDto.getFields().size()) return;
                    if (canSubmit()) {
                        submit();
                    }
                }
            });
            serviceMatterRv.setAdapter(serviceMatterItemAdapter);
        }
        // frontFormDTO is set here because refreshForm is called only from the load callback,
        // after the assignment.
        setCenterTitle(frontFormDTO.getServiceName());
    }

}
