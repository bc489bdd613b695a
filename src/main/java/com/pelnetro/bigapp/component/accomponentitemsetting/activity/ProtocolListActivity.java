/*
 * Screen titled as the agreements list that holds a RecyclerView and is opened through
 * startAction. onCreate shows the loading view, binds the list and gives it a layout manager.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.activity.CommonActivity;

public class ProtocolListActivity extends CommonActivity {

    RecyclerView mList;

    public static void startAction(Activity activity){
        Intent intent = new Intent(activity, ProtocolListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_list);
        showLoadingView();
        setCenterTitle("协议");
        mList = (RecyclerView) findViewById(R.id.protocol_list);
        initData();
    }

    private void initData() {
        // A LinearLayoutManager built without an orientation argument lays items out vertically in
        // a single column.
        mList.setLayoutManager(new LinearLayoutManager(mCommonActivity));
    }
}
