/*
 * Opens a screen that hosts HandleOpinionsFragment. startAction puts the business instance id into
 * the Intent, and onCreate reads it back to build the fragment. The fragment is added only when
 * the manager holds none, so a recreated activity keeps its restored fragment.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.HandleOpinionsFragment;
import com.pelnetro.common.activity.CommonActivity;

/**
 * 办理意见
 */
public class HandleOpinionsActivity extends CommonActivity {

    /**
     * Requires an Activity, not any Context. The id is stored under the extra key "KEY_DATA",
     * which onCreate reads back.
     */
    public static void startAction(Activity activity, String businessInstanceId) {
        Intent intent = new Intent(activity, HandleOpinionsActivity.class);
        intent.putExtra("KEY_DATA", businessInstanceId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.frame_layout, because the fragment is added into it below.
        setContentView(R.layout.activity_container_fragment);
        setCenterTitle("办理意见");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Checks both null and empty, since either means no fragment has been attached yet.
        // Without this check, a configuration change would stack a second fragment.
        if (fragmentManager.getFragments() == null || fragmentManager.getFragments().size() == 0) {
            fragmentManager.beginTransaction()
                    .add(R.id.frame_layout, HandleOpinionsFragment.createNew(getIntent().getStringExtra("KEY_DATA")))
                    .commit();
        }
    }
}
