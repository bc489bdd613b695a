/*
 * Shows the screen after an online application is submitted and returns RESULT_OK to the activity
 * that started it. Both startAction variants use request code 1332. The hasDynamicForm extra,
 * which is 0 when absent, chooses which record list the view-records button opens and whether the
 * go-home button is visible. Each button closes the screen once its action has been started.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.common.activity.CommonActivity;

public class OnlineAffairsSuccessActivity extends CommonActivity {
    public static void startAction(Activity activity, String mode) {
        Intent intent = new Intent(activity, OnlineAffairsSuccessActivity.class);
        intent.putExtra(GovServiceConstants.MODE_TYPE, mode);
        activity.startActivityForResult(intent, 1332);
    }

    public static void startAction(Activity activity, String mode, int hasDynamicForm) {
        Intent intent = new Intent(activity, OnlineAffairsSuccessActivity.class);
        intent.putExtra(GovServiceConstants.MODE_TYPE, mode);
        intent.putExtra("hasDynamicForm", hasDynamicForm);
        activity.startActivityForResult(intent, 1332);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_affairs_sucess);
        setCenterTitle("在线办理");
        bindViews();
    }

    private void bindViews() {
        findViewById(R.id.look_record_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的事项
                if (getIntent().getIntExtra("hasDynamicForm", 0) == 0) {
                    MyMatterListNewActivity.startAction(mCommonActivity, getIntent().getStringExtra(GovServiceConstants.MODE_TYPE));
                } else {
                    MyMatterListActivity.startAction(mCommonActivity, "01");
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        if (getIntent().getIntExtra("hasDynamicForm", 0) == 0) {
            findViewById(R.id.go_back_main_bt).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.go_back_main_bt).setVisibility(View.GONE);
        }
        findViewById(R.id.go_back_main_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the router to run startMain in the tab bar component; the callback ignores
                // the result, and the screen closes without waiting for it.
                String uri = "ACComponentTabbarContainer://mehtod/startMain";
                ACUri mUri = new ACUri(uri);
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, mUri, new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                });
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }


    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }
}
