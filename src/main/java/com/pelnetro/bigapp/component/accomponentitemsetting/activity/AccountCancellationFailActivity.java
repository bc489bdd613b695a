/*
 * Shows why an account cancellation was refused. The reasons arrive as the string-list extra set
 * by startAction. The tip line shows the logged-in user's phone number masked by
 * StringUtils.getPhoneStar, and one row is inflated for each reason. Every way out (the back
 * button, the system back key and the toolbar back) leads to AccountSecurityActivity and finishes
 * this screen.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.StringUtils;

import java.util.ArrayList;

public class AccountCancellationFailActivity extends CommonActivity implements View.OnClickListener {

    private Button btn_back;
    private TextView tv_fail_tip;
    private LinearLayout ll_fail_reason_group;
    private ArrayList<String> failReasonList;


    public static void startAction(Context context, ArrayList<String> failReasonList){
        Intent intent = new Intent(context, AccountCancellationFailActivity.class);
        intent.putStringArrayListExtra("failReasonList", failReasonList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_cancel_account_fail,R.layout.layout_toolbar_normal);
        // Read before setData, which loops over it to build the rows.
        failReasonList = getIntent().getStringArrayListExtra("failReasonList");
        bindViews();
        setData();
    }

    private void setData() {
    //账号注销失败tip文案
    tv_fail_tip.setText("您的账号"+StringUtils.getPhoneStar(AppSessionUtils.getInstance().getLoginInfo(this).getPhone())+"注销失败");
    //清空布局
    ll_fail_reason_group.removeAllViews();
    //动态添加不符合原因
        int size =failReasonList.size();
        // Each reason gets its own row, inflated against the group to get its layout params and
        // then attached by addView. The rows follow the list order, and the earlier removeAllViews
        // keeps them from stacking up.
        for(int i =0; i<size;i++){
            String failReason =failReasonList.get(i);
            View view = getLayoutInflater().inflate(R.layout.setting_item_cancel_fail_reason,ll_fail_reason_group,false);
            TextView  tv_fail_reason = view.findViewById(R.id.tv_fail_reason);
            tv_fail_reason.setText(failReason);
            ll_fail_reason_group.addView(view);

        }
    }

    private void bindViews() {
        setCenterTitle("账号注销");
        ll_fail_reason_group=findViewById(R.id.ll_fail_reason_group);
        tv_fail_tip=findViewById(R.id.tv_fail_tip);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_back){
            clickNext();
        }
    }

    private void clickNext() {
        Intent intent = new Intent(mCommonContext, AccountSecurityActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // clickNext runs after the default back handling, so a back press also opens
        // AccountSecurityActivity.
        super.onBackPressed();
        clickNext();
    }

    @Override
    public void goBack() {
        // Sends the toolbar back action through onBackPressed so both paths behave the same.
        onBackPressed();
    }

}
