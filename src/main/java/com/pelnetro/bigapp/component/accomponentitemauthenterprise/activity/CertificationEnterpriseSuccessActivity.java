/*
 * Shows the enterprise authentication success page with the enterprise name and code. onCreate
 * sets the layout, looks up the text views and fills their titles, then requests the current
 * user's enterprise record. The success callback parses that record into EnterAuthManageDetailDTO
 * and writes the name and code into the views.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.R;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.dto.EnterAuthManageDetailDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

/**
 * 企业认证成功页面
 *
 *
 */

public class CertificationEnterpriseSuccessActivity extends CommonActivity {
    private TextView nameTitleTv,codeTitleTv,nameTv,codeTv;
    @SuppressWarnings("unchecked")
    public static void startAction(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, which Android needs in
        // order to start an activity outside an existing task.
        Intent intent = new Intent(context, CertificationEnterpriseSuccessActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_enterprise_success);
        setCenterTitle("企业认证");
        initView();
        bindView();
        // initData comes last because its response handler writes into nameTv and codeTv, which
        // initView assigns.
        initData();
    }

    private void initData() {
        // The loading view is shown before the request and hidden first thing in onSuccess, onFail
        // and onSysFail, so it goes away on each outcome.
        showLoadingView();
        AppHttpUtils.getJson(mCommonActivity, InnochinaServiceConfig.GET_BY_USER_ID_ENTERPRISE, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                hideLoadingView();
                if (result == null) {
                    return;
                }
                // The result object is turned back into text with toString and parsed again. A
                // null result or a null parse leaves the views as the layout drew them.
                EnterAuthManageDetailDTO enterAuthManageDetailDTO = GsonUtil.jsonToBean(result.toString(), EnterAuthManageDetailDTO.class);
                if (enterAuthManageDetailDTO==null){
                    return;
                }
                nameTv.setText(enterAuthManageDetailDTO.getEnterName());
                // An empty or null organisation id shows "无" instead of a blank code.
                if (TextUtils.isEmpty(enterAuthManageDetailDTO.getOrgId())){
                    codeTv.setText("无");
                }else{
                    codeTv.setText(enterAuthManageDetailDTO.getOrgId());
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideLoadingView();
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                hideLoadingView();
                return super.onSysFail(allResult);
            }
        });
    }

    private void initView() {
        nameTitleTv = findViewById(R.id.name_title_tv);
        codeTitleTv=findViewById(R.id.code_title_tv);
        nameTv=findViewById(R.id.name_tv);
        codeTv=findViewById(R.id.code_tv);
        nameTitleTv.setText(R.string.enterprise_name_title);
        codeTitleTv.setText(R.string.enterprise_code_title);
    }

    private void bindView() {
    }
}
