/*
 * Opens a list screen for one id and area code: startAction puts both into the Intent, and
 * initView reads them back and adds a list fragment built from them.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.common.activity.CommonActivity;

public class HotMatterListActivity extends CommonActivity {
    private String id;
    private String areaCode;

    public static void startAction(Activity activity, String id, String code) {
        Intent intent = new Intent(activity, HotMatterListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("KEY_DATA", code);
        // With CLEAR_TOP, if an instance already exists in the task, the activities above it are
        // cleared rather than another copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_matter_list);
        setCenterTitle("热门事项");

        initView();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        areaCode = getIntent().getStringExtra("KEY_DATA");
        FragmentManager fragmentManage = getSupportFragmentManager();
        // The fragment is added only when the manager holds none, so a fragment restored after
        // recreation is not added twice.
        if (fragmentManage.getFragments() == null || fragmentManage.getFragments().size() == 0) {
            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            fTransaction.add(R.id.hot_matter_list_fl, HotMatterListFragment.createNew(id, areaCode));
            fTransaction.commit();
        }
    }

}
