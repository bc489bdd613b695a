/*
 * Lets the user pick an enterprise or personal identity for a matter and routes to the next page
 * based on that choice. Callers start it for a result with the matter id and, optionally, a flag
 * saying whether the matter has a front form. With the flag set, each choice opens the front-form
 * page carrying the identity; otherwise each goes straight to the base-info page. When a result
 * under request code 1332 comes back OK, this page reports OK to its own caller and closes, so a
 * finished flow unwinds through it.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.common.activity.CommonActivity;

/**
 * 选择身份
 */
public class SelectIdentityActivity extends CommonActivity {

    /**
     * Read once in onCreate from the launching intent, and false when the two-argument starter is
     * used.
     */
    private boolean hasFrontForm;

    /**
     * @param activity
     * @param id       事项Id
     */
    public static void startAction(Activity activity, String id) {
        Intent intent = new Intent(activity, SelectIdentityActivity.class);
        intent.putExtra("id", id);
        // Both starters use this same request code, and it is the one checked in onActivityResult.
        activity.startActivityForResult(intent, 1332);
    }

    /**
     * @param activity
     * @param id       事项Id
     */
    public static void startAction(Activity activity, String id, boolean hasFrontForm) {
        Intent intent = new Intent(activity, SelectIdentityActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("hasFrontForm", hasFrontForm);
        activity.startActivityForResult(intent, 1332);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_identity);
        setCenterTitle("办理身份");
        hasFrontForm = getIntent().getBooleanExtra("hasFrontForm", false);
        bindViews();
    }

    private void bindViews() {
        // 企业
        findViewById(R.id.select_identity_enterprise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a front form, both identities lead to the same page, which carries the
                // chosen identity on.
                if (hasFrontForm) {
                    startServiceMattersActivity(GovServiceConstants.MODE_TYPE_LEAGAL);
                } else {
                    OnlineAffairsBaseInfoActivity.startAction(mCommonActivity, getIntent().getStringExtra("id"), GovServiceConstants.MODE_TYPE_LEAGAL);
                }
            }
        });
        // 个人
        findViewById(R.id.select_identity_personal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasFrontForm) {
                    startServiceMattersActivity(GovServiceConstants.MODE_TYPE_PERSONAL);
                } else {
                    OnlineAffairsBaseInfoActivity.startAction(mCommonActivity, getIntent().getStringExtra("id"), GovServiceConstants.MODE_TYPE_PERSONAL);
                }
            }
        });
    }

    /**
     * Passes the matter id through unchanged, with the chosen identity under the forUser key,
     * which the front-form page reads into its submit parameters. It is started without asking for
     * a result.
     */
    private void startServiceMattersActivity(String forUser) {
        Intent intent = new Intent(this, ServiceMattersActivity.class);
        intent.putExtra("id", getIntent().getStringExtra("id"));
        intent.putExtra("forUser", forUser);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1332 is handled, so the OK must come from a page started under that code. A
        // cancelled or other result leaves this page open.
        if (requestCode == 1332) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
