/*
 * Shows why a matter's front-form answers were rejected: a description line plus one row per
 * answered field, each marked with a success or failure icon. Callers pass the description and a
 * serializable list of tip DTOs through the intent. onCreate reads both, binds views, then fills
 * the rows. initView must run before initData because the rows are added to the container it looks
 * up. A button leads on to the convenience service page.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.ServiceMatterTipDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.qingdao.activity.ConvenientActivity;
import com.pelnetro.common.activity.CommonActivity;

import java.util.ArrayList;

/**
 * 提示错误信息
 */
public class ServiceMatterTipActivity extends CommonActivity {
    /**
     * Null if the extra was absent, in which case initData adds no rows.
     */
    private ArrayList<ServiceMatterTipDTO> serviceMatterTipDTOList;
    private String description;
    private LinearLayout contentLL;

    public static void startAction(Activity activity, String description, ArrayList<ServiceMatterTipDTO> serviceMatterTipDTOList) {
        Intent intent = new Intent(activity, ServiceMatterTipActivity.class);
        intent.putExtra("KEY_DATA", serviceMatterTipDTOList);
        intent.putExtra("description", description);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_matter_tip);
        setCenterTitle("提示");
        // The list travels as a Serializable extra, so this cast restores the element type the
        // starter put in.
        serviceMatterTipDTOList = (ArrayList<ServiceMatterTipDTO>) getIntent().getSerializableExtra("KEY_DATA");
        description = getIntent().getStringExtra("description");
        initView();
        initData();
    }

    private void initView() {
        contentLL = (LinearLayout) findViewById(R.id.service_matter_tip_content_ll);
        findViewById(R.id.btn_start_servicepage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCommonContext, ConvenientActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // An empty or missing description keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(description)) {
            ((TextView)findViewById(R.id.fail_description)).setText(description);
        }
        if (serviceMatterTipDTOList != null && serviceMatterTipDTOList.size() > 0) {
            // Clears earlier rows so that a repeated fill does not stack duplicates.
            contentLL.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mCommonContext);
            for (ServiceMatterTipDTO serviceMatterTipDTO : serviceMatterTipDTOList) {
                // Inflating against the container without attaching gives the row the container's
                // layout params; the row is added explicitly below.
                View itemView = inflater.inflate(R.layout.item_service_matter_tip, contentLL, false);
                TextView textView = (TextView)itemView.findViewById(R.id.item_service_matter_tip_name_tv);
                String errorTip = serviceMatterTipDTO.getErrorTip();
                if (!TextUtils.isEmpty(errorTip)) {
                    // The error tip is appended straight after the title with no separator, so
                    // title "A" and tip "B" display as "AB".
                    textView.setText(serviceMatterTipDTO.getTitle() + errorTip);
                } else {
                    textView.setText(serviceMatterTipDTO.getTitle());
                }
                Drawable drawableLeft;
                if (serviceMatterTipDTO.isCorrect()) {
                    drawableLeft = mCommonActivity.getResources().getDrawable(R.drawable.gs_qingdao_icon_success);
                } else {
                    drawableLeft = mCommonActivity.getResources().getDrawable(R.drawable.gs_qingdao_icon_fail);
                }

                // The icon goes on the left at its intrinsic size: the success icon for fields
                // that passed and the fail icon for the others.
                textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                contentLL.addView(itemView);
            }
        }
    }
}
