/*
 * Second step of account cancellation. It receives the chosen reason and pwdSecret from
 * AccountCancellationActivity, fetches the cancellation conditions and lists each one as a title
 * and content row. The next button forwards both values to
 * AccountCancellationVerificationActivity. Like the reason step, it is subscribed on EventBus
 * between onCreate and onDestroy and finishes itself when the verification step posts
 * AccountCancellSuccessEvent.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.dto.CancelTipDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountCancellationTipActivity extends CommonActivity implements View.OnClickListener {

    private Button btn_next;
    private LinearLayout ll_tip_group;
    private List<CancelTipDTO> mTipList;
    /**
     * Both values are only stored here and passed on unchanged in clickNext.
     */
    private String reason;
    private String pwdSecret;

    public static void startAction(Context context, String reason, String pwdSecret){
        Intent intent = new Intent(context, AccountCancellationTipActivity.class);
        intent.putExtra("reason", reason);
        intent.putExtra("pwdSecret", pwdSecret);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_cancel_account_tip,R.layout.layout_toolbar_normal);
        reason = getIntent().getStringExtra("reason");
        pwdSecret = getIntent().getStringExtra("pwdSecret");
        bindViews();
        getData();
        EventBus.getDefault().register(this);
    }

    private void getData() {
        String serviceUrl = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/log-off/condition-list");
        AppHttpUtils.getJson(
                mCommonActivity,
                serviceUrl,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        // A null result leaves the current tip rows as they are. Otherwise the
                        // parsed list replaces mTipList and the rows are rebuilt from it.
                        if (result == null){
                            return;
                        }
                        mTipList = GsonUtil.jsonToBean(result.toString(),new TypeToken<List<CancelTipDTO>>(){}.getType());
                        setTipGroup();
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        // Either failure shows the error view. refresh clears it and requests the
                        // conditions again.
                        showErrorView();
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        showErrorView();
                        return super.onSysFail(allResult);
                    }
                },
                "");
    }

    /**
     * Removes all existing rows first, so a refresh does not add a second copy. It then inflates
     * one row per CancelTipDTO in list order. Inflating with the group as parent but not attached
     * gives each row the group's layout params before addView.
     */
    private void setTipGroup() {
        //清空布局
        ll_tip_group.removeAllViews();
        //动态添加注销须知
        int size =mTipList.size();
        for(int i = 0; i<size;i++){
            CancelTipDTO tipDTO =mTipList.get(i);
            View view = getLayoutInflater().inflate(R.layout.setting_item_cancel_tip,ll_tip_group,false);
            TextView tv_tip_title = view.findViewById(R.id.tv_tip_title);
            TextView tv_tip_content = view.findViewById(R.id.tv_tip_content);
            tv_tip_title.setText(tipDTO.getTitle());
            tv_tip_content.setText(tipDTO.getContent());
            ll_tip_group.addView(view);
        }
    }

    private void bindViews() {
        setCenterTitle("账号注销");
        btn_next = findViewById(R.id.btn_next);
        ll_tip_group = findViewById(R.id.ll_tip_group);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_next){
            clickNext();
        }
    }

    private void clickNext() {
        // The verification step receives the same reason and pwdSecret. Nothing on this screen
        // needs to be confirmed first.
        AccountCancellationVerificationActivity.startAction(mCommonContext, reason, pwdSecret);
    }

    /**
     * Reached after a failure has shown the error view. It hides that view and loads the
     * conditions again.
     */
    @Override
    public void refresh() {
        super.refresh();
        hideErrorView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes this step when cancellation succeeds, so it does not remain underneath later
     * screens.
     */
    @Subscribe
    public void onEventMainThread(AccountCancellationVerificationActivity.AccountCancellSuccessEvent event) {
        finish();
    }
}
