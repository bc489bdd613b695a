/*
 * Shows the about page of a micro app and offers ways to complain about it or send feedback.
 * onCreate takes the app and version ids from the CommDataId extra, binds the views and listeners,
 * then requests the app details by version id. When that request succeeds, the details fill the
 * header and are kept in mQrCodeDetailDTO. The complaint and feedback screens later receive them
 * through their intent, and before that they are started without them. Both the back arrow and the
 * bottom button close the page.
 */
package com.melverio.engine.ui.micro;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.engine.R;
import com.melverio.engine.dialog.DialogUtils;
import com.melverio.engine.ui.CommDataId;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.module.microapp.MicroAppUtils;
import com.pelnetro.common.module.microapp.QrCodeDetailDTO;

public class MicroAboutActivity extends AppCompatActivity {

    private CommDataId commDataId;
    private ImmersionBar mImmersionBar;
    private RelativeLayout img_go;
    private String appid;
    private ImageView img_left;
    private ImageView image_title;
    private TextView tv_micro_name;
    private TextView tv_micro_description;
    private TextView tv_style_content;
    private TextView tv_tv_sade_content;
    private Button btn_complain;
    private String versionId;
    /**
     * Set only by a successful details request with a non-null result. It stays null if the
     * request fails or is still running.
     */
    private QrCodeDetailDTO mQrCodeDetailDTO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_micro_about);

        CommDataId commDataId = (CommDataId) getIntent().getSerializableExtra("commDataId");
        // The launching intent must carry the commDataId extra, or this line throws a
        // NullPointerException.
        appid = commDataId.getAppId();
        versionId = commDataId.getVersionId();
        initStatusBar();
        // Views are bound before initListener and showData, because both use the fields that
        // initView fills.
        initView();
        initListener();
        showData();
    }


    private void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        View viewById = findViewById(R.id.id_view);
        if (viewById != null) {
            if (mImmersionBar != null) {
                mImmersionBar.statusBarView(viewById).init();
                ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
            }
        }
    }

    private void initView() {
        img_go = findViewById(R.id.img_go);
        img_left = findViewById(R.id.img_left);
        image_title = findViewById(R.id.image_title);
        tv_micro_name = findViewById(R.id.tv_micro_name);
        tv_micro_description = findViewById(R.id.tv_micro_description);
        tv_style_content = findViewById(R.id.tv_style_content);
        tv_tv_sade_content = findViewById(R.id.tv_tv_sade_content);
        btn_complain = findViewById(R.id.btn_complain);
    }

    private void initListener() {
        img_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu offers complaint, feedback and cancel. Complaint and feedback each open
                // their screen with whatever details have been loaded so far.
                DialogUtils.getInstance().showCommitDialog(MicroAboutActivity.this, new DialogUtils.DialogInterface() {
                    @Override
                    public void complain() {
                        Intent intent = new Intent(MicroAboutActivity.this, ComplainActivity.class);
                        if(mQrCodeDetailDTO != null){
                            intent.putExtra("mQrCodeDetailDTO",mQrCodeDetailDTO);
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void tv_feedback() {
                        Intent intent = new Intent(MicroAboutActivity.this,FeeadBackActivity.class);
                        // FeeadBackActivity closes itself when this extra is missing, so feedback
                        // works only after the details request has succeeded.
                        if(mQrCodeDetailDTO != null){
                            intent.putExtra("mQrCodeDetailDTO",mQrCodeDetailDTO);
                        }
                        startActivity(intent);
                    }

                    // Cancel does nothing in this activity.
                    @Override
                    public void tv_cancel() {

                    }
                });
            }
        });

        img_left.setOnClickListener(new View.OnClickListener() {  //左按钮
            @Override
            public void onClick(View v) {
                MicroAboutActivity.this.finish();
            }
        });

        btn_complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // This button closes the page, the same as the back arrow.
               MicroAboutActivity.this.finish();
            }
        });
    }

    private void showData() {
        MicroAppUtils.getMicroAppInfo(this, versionId, new AppHttpResultHandler<QrCodeDetailDTO>() {
            @Override
            public void onSuccess(QrCodeDetailDTO result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // A null result leaves the page as laid out and leaves mQrCodeDetailDTO unset.
                if (result == null) {
                    return;
                }
                mQrCodeDetailDTO = result;
                // Each field is written only when it is non-empty, so a missing value keeps the
                // text or image from the layout instead of blanking it.
                if (!TextUtils.isEmpty(result.getSrvIcon())) {
                    // Glide loads the icon source into the header image off the main thread and
                    // ties the load to this activity's lifecycle.
                    Glide.with(MicroAboutActivity.this).load(result.getSrvIcon()).into(image_title);
                }

                if (!TextUtils.isEmpty(result.getSrvName())) {
                    tv_micro_name.setText(result.getSrvName());
                }

                if (!TextUtils.isEmpty(result.getCategoryName())) {
                    tv_style_content.setText(result.getCategoryName());
                }

                if (!TextUtils.isEmpty(result.getOrgName())) {
                    tv_tv_sade_content.setText(result.getOrgName());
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

            @Override
            public void onFail(String message) {
                super.onFail(message);
            }
        });
    }
}
