/*
 * Shows the details of a completed enterprise authentication. onCreate sets the title and then
 * calls initData, which requests the record through EnterpriseAuthApi. On success the response is
 * parsed into an EnterAuthManageDetailDTO, and showDetail fills the text rows from it. showDetail
 * also shows or hides the business-licence image block. Each text row goes through showData, which
 * hides a row when its value is empty.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.R;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.api.EnterpriseAuthApi;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.dto.EnterAuthManageDetailDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

public class EnterpriseAuthSuccessDetailActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authcenter_activity_enterprise_detail,
                R.layout.layout_toolbar_normal);
        // The fixed title set here is replaced only when the "KEY_DATA" extra is a non-empty
        // string.
        setCenterTitle("企业信息");
        if (getIntent() != null) {
            String title= getIntent().getStringExtra("KEY_DATA");
            if(!StringUtil.isEmpty(title)){
                setCenterTitle(title);
            }
        }
        bindViews();
        initData();
    }

    private void bindViews() {

    }

    private void initData() {
        EnterpriseAuthApi.getAuthSuccessDetail(this, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object object, JsonObject result) {
                super.onSuccess(object, result);
                // The payload is turned back into JSON text with toString and then parsed into the
                // DTO. When parsing yields null, nothing is shown and the rows keep their layout
                // defaults.
                EnterAuthManageDetailDTO detailDTO = GsonUtil.jsonToBean(object.toString(), EnterAuthManageDetailDTO.class);
                if (detailDTO != null) {
                    showDetail(detailDTO);
                }
            }

            // Both failure callbacks only delegate to AppHttpResultHandler, so this screen adds no
            // error handling of its own.
            @Override
            public boolean onFail(JsonObject result) {
                return super.onFail(result);
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                return super.onSysFail(result);
            }
        });
    }

    /**
     * Each field is handed to showData. A blank value hides that field's whole row instead of
     * showing an empty label.
     */
    private void showDetail(EnterAuthManageDetailDTO detail) {
        showData(R.id.text_org_name, detail.getEnterName());
        showData(R.id.text_org_type,detail.getOrgTypeCn());
        showData(R.id.text_org_code, detail.getOrgId());
        showData(R.id.text_corporation_name, detail.getCorporationName());
        showData(R.id.text_corporation_card_id, detail.getCorporationCardId());
        showData(R.id.text_register_address, detail.getAddress());
        String pic = detail.getLicensePicUrl();
        ImageView image = (ImageView) this.findViewById(R.id.license_iv_front);
        //营业执照
        View licenseView = this.findViewById(R.id.license_ll);
        // An empty or null licence URL hides the licence block entirely. Otherwise the block is
        // made visible and the image loads with a 4:3 placeholder drawable.
        if (TextUtils.isEmpty(pic)) {
            licenseView.setVisibility(View.GONE);
        } else {
            licenseView.setVisibility(View.VISIBLE);
            UniversalImageLoaderUtils.displayImage(pic, image, R.drawable.img_default_4_3);
        }

    }

    /**
     * The null check lets this method skip ids that are missing from the inflated layout.
     */
    private void showData(int id, String value) {
        TextView textView = (TextView) this.findViewById(id);
        if (textView == null) {
            return;
        }
        // The row that is hidden is the TextView's direct parent. This assumes each value view
        // sits inside its own row container. A non-empty value sets the text but never makes a
        // hidden parent visible again.
        if (TextUtils.isEmpty(value)) {
            ((View) textView.getParent()).setVisibility(View.GONE);
        } else {
            textView.setText(value);
        }
    }
}
