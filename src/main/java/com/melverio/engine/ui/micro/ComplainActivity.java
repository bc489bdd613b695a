/*
 * Shows the complaint categories for a micro app as a vertical list. onCreate reads the app
 * details passed in by the launching screen, sets up the status bar, binds the views and then
 * requests the category list. When the list arrives, it and the app details go to ComplainAdapter.
 * The back arrow closes the screen.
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
import com.melverio.engine.ui.adapter.ComplainAdapter;
import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.module.microapp.ComplainType;
import com.pelnetro.common.module.microapp.MicroAppUtils;
import com.pelnetro.common.module.microapp.QrCodeDetailDTO;

import java.util.List;

public class ComplainActivity extends AppCompatActivity {


    RecyclerView mRecyclerView;
    private ImmersionBar mImmersionBar;
    private ImageView img_left;
    /**
     * Details of the app being reported, taken from the launching intent. It is null when the
     * caller had none to pass, and is handed to the adapter as it is.
     */
    private QrCodeDetailDTO mQrCodeDetailDTO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_complain);

        mQrCodeDetailDTO = (QrCodeDetailDTO) getIntent().getSerializableExtra("mQrCodeDetailDTO");
        initStatusBar();
        // initView must come before initData, because initData attaches the back-arrow listener at
        // once and fills mRecyclerView in its success callback.
        initView();
        initData();
    }


    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        img_left = findViewById(R.id.img_left);
    }

    private void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        View viewById = findViewById(R.id.id_view);
        // Only when the layout has a status-bar placeholder view is the bar padded with it and
        // switched to dark icons.
        if (viewById != null){
            if (mImmersionBar != null) {
                mImmersionBar.statusBarView(viewById).init();
                ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
            }
        }
    }


    private void initData() {
        // The list is built only on success. The failure overrides just defer to the default
        // handling, so after a failure the list stays empty.
        MicroAppUtils.getComplainTypeList(this, new AppHttpResultHandler<List<ComplainType>>() {
            @Override
            public void onSuccess(List<ComplainType> result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                ComplainAdapter complainAdapter = new ComplainAdapter(ComplainActivity.this, result,mQrCodeDetailDTO);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(ComplainActivity.this));
                mRecyclerView.setAdapter(complainAdapter);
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

        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplainActivity.this.finish();
            }
        });
    }





}
