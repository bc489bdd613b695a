/*
 * Activity that asks which identity a service should be handled under. It receives a link and a
 * service name from startAction. Each of the two option layouts opens that link through
 * LinkUtils.handleAdLinks, appending handleType=01 for the personal layout or 02 for the
 * enterprise layout.
 */
package com.pelnetro.common.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.html.LinkUtils;

public class IdentifySelectActivity extends CommonActivity {
    private String url;

    public static void startAction(Activity activity, String url,String serviceName) {
        Intent intent = new Intent(activity, IdentifySelectActivity.class);
        intent.putExtra("KEY_DATA", url);
            intent.putExtra("key_activity_title", serviceName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_identity,R.layout.layout_toolbar_normal);
        setCenterTitle("办理身份");
        initData();
    }

    private void initData() {
        url = getIntent().getStringExtra("KEY_DATA");
        // Kept final so the click listeners below can capture it.
        final String serviceName = getIntent().getStringExtra("key_activity_title");

        findViewById(R.id.layout_personal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends with & rather than ?, so the incoming url is expected to already carry a
                // query string.
                LinkUtils.handleAdLinks(IdentifySelectActivity.this, url + "&handleType=01", serviceName);
            }
        });
        findViewById(R.id.layout_enterprise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtils.handleAdLinks(IdentifySelectActivity.this, url + "&handleType=02", serviceName);
            }
        });
    }

}
