/*
 * Hosts one EditServiceOlderFragmentV2 in the fl_content container and hands it the "id" and
 * "pageSize" extras from the launching intent. onCreate reads both extras before calling initView,
 * so the fragment has them before it is added.
 */
package com.pelnetro.bigapp.component.accomponentcategory.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.v2.EditServiceOlderFragmentV2;
import com.pelnetro.common.activity.CommonActivity;

/**
 * Describe: 服务管理
 */
public class EditServiceOlderActivity extends CommonActivity {

    public static String style = "1";
    private String mPositionId;
    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_service_older);
        setCenterTitle("服务管理");
        mPositionId = getIntent().getStringExtra("id");
        // When the intent carries no "pageSize" extra, the count falls back to 7.
        mCount = getIntent().getIntExtra("pageSize", 7);
        initView();
    }


    private void initView() {
        FragmentManager fragmentManage = getSupportFragmentManager();
        // After the activity is recreated, for example on rotation, the fragment manager restores
        // the fragment it already held, so a new one is added only when none exist; otherwise a
        // second copy would stack in the container.
        if (fragmentManage.getFragments() == null ||
                fragmentManage.getFragments().size() == 0) {
            FragmentTransaction fTransaction = getSupportFragmentManager()
                    .beginTransaction();
            EditServiceOlderFragmentV2 operatorListFragment = new EditServiceOlderFragmentV2();
            operatorListFragment.setPositionId(mPositionId,mCount);
            fTransaction.add(R.id.fl_content, operatorListFragment);
            fTransaction.commit();
        }
    }
}
