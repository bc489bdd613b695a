/*
 * Hosts SpecialTopicSingleServiceFragment for a special type and an area service code. Both travel
 * as Intent extras from startAction to onCreate.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.SpecialTopicSingleServiceFragment;
import com.pelnetro.common.activity.CommonActivity;

/**
 * 专题服务页（1 一趟不用跑，2 最多跑一趟），内容为SpecialTopicSingleServiceFragment
 */
public class SpecialTopicServiceActivity extends CommonActivity {

    /**
     * The special type goes under "KEY_DATA" and the area code under "areaServiceCode", which are
     * the keys onCreate reads.
     */
    public static void startAction(Activity activity, int specialType, String areaServiceCode) {
        Intent intent = new Intent(activity, SpecialTopicServiceActivity.class);
        intent.putExtra("KEY_DATA", specialType);
        intent.putExtra("areaServiceCode", areaServiceCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic_service);
        // Adds the fragment only on a fresh start. After recreation the restored fragment is
        // reused instead of being added twice.
        if (savedInstanceState == null) {
            // When the "KEY_DATA" extra is absent, getIntExtra falls back to 1.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.special_topic_service_fl, SpecialTopicSingleServiceFragment.createNew(
                            getIntent().getIntExtra("KEY_DATA", 1), getIntent().getStringExtra("areaServiceCode")))
                    .commit();
        }
    }
}
