/*
 * Screen for one agreement article in a WebView. It is opened through startAction with the article
 * id as an extra, and onCreate reads that id back.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.activity.CommonActivity;

public class ProtocolActivity extends CommonActivity {

    public final static String KEY_ATRICLE_ID = "KEY_ATRICLE_ID";

    WebView mContentWV;

    private String mArticleID;

    /**
     * Passes articleID under KEY_ATRICLE_ID, the key onCreate reads.
     */
    public static void startAction(Activity activity, String articleID){
        Intent intent = new Intent(activity, ProtocolActivity.class);
        intent.putExtra(KEY_ATRICLE_ID, articleID);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        // The loading view is shown before the id and the WebView are looked up and initData runs.
        showLoadingView();
        mArticleID = getIntent().getStringExtra(KEY_ATRICLE_ID);
        mContentWV = (WebView) findViewById(R.id.protocol_content);
        initData();
    }

    private void initData() {
    }
}
