/*
 * Shows the feedback categories for a micro app as a vertical list. onCreate requires the app
 * details passed by the launching screen and keeps only their service id and version id. It then
 * binds the views and requests the category list. On success each category is shown through
 * FeedBackAdapter, which also gets the two ids. The back arrow closes the screen.
 */
package com.melverio.engine.ui.micro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melverio.engine.R;
import com.melverio.engine.ui.adapter.FeedBackAdapter;
import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.module.microapp.ComplainType;
import com.pelnetro.common.module.microapp.MicroAppUtils;
import com.pelnetro.common.module.microapp.QrCodeDetailDTO;

import java.util.List;

public class FeeadBackActivity extends AppCompatActivity {


    RecyclerView mRecyclerView;
    private ImmersionBar mImmersionBar;
    private ImageView img_left;
    /**
     * Service id of the app under feedback, copied from the passed details and given to the
     * adapter together with versionId.
     */
    private String appid;
    private String versionId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_feeadback);
        // MicroAboutActivity omits the extra until its info request succeeds; without it the
        // screen closes.
        QrCodeDetailDTO qrCodeDetailDTO = (QrCodeDetailDTO) getIntent().getSerializableExtra("mQrCodeDetailDTO");
        if (qrCodeDetailDTO == null) {
            finish();
            // finish only schedules the close, so return is needed to keep the rest of onCreate
            // from reading the null details.
            return;
        }
        appid = qrCodeDetailDTO.getSrvId();
        versionId = qrCodeDetailDTO.getVersionId();
        initStatusBar();
        // initView must run before initData, because the success callback uses mRecyclerView.
        initView();
        initData();
    }


    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        img_left = findViewById(R.id.img_left);
        // The back-arrow listener is attached here, so it works even while the category request is
        // still pending.
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeeadBackActivity.this.finish();
            }
        });
    }

    private void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        View viewById = findViewById(R.id.id_view);
        // The status-bar placeholder and dark icons are applied only when the layout contains that
        // view.
        if (viewById != null) {
            if (mImmersionBar != null) {
                mImmersionBar.statusBarView(viewById).init();
                ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
            }
        }
    }

    private void initData() {
        // The adapter is built only on success. The three failure overrides add nothing to the
        // default handling, so after a failure the list stays empty.
        MicroAppUtils.getFeedbackTypeList(this, new AppHttpResultHandler<List<ComplainType>>() {
            @Override
            public void onSuccess(List<ComplainType> result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                FeedBackAdapter feedBackAdapter = new FeedBackAdapter(FeeadBackActivity.this, result, appid, versionId);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(FeeadBackActivity.this));
                mRecyclerView.setAdapter(feedBackAdapter);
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
