/*
 * Hosts a search field above a fragment that lists services. onCreate sets the layout and title,
 * then wires up the fragment and the search field. Pressing the keyboard's search action sends the
 * typed text to the fragment's searchKey. statrAction opens the screen from any Context.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.HostServiceFragment;
import com.pelnetro.common.activity.CommonActivity;

public class HostServiceActivity extends CommonActivity {

    public static void statrAction(Context context) {
        Intent intent = new Intent(context, HostServiceActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no current task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private HostServiceFragment hostServiceFragment;
    private EditText mSearchView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_service);
        setCenterTitle("热门事项");
        initView();
    }

    private void initView() {

        // Looks up an existing fragment first, so that when the activity is recreated the restored
        // fragment is reused instead of a second one being added.
        hostServiceFragment = (HostServiceFragment) getSupportFragmentManager().findFragmentById(R.id.host_service_fl);
        if (hostServiceFragment == null) {
            hostServiceFragment = HostServiceFragment.createNew();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.host_service_fl, hostServiceFragment);
            transaction.show(hostServiceFragment);
            transaction.commit();
        }

        mSearchView = (EditText) findViewById(R.id.common_search_tv);
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchData();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });
    }

    private void searchData() {
        // Sends the field's full text, which may be empty.
        hostServiceFragment.searchKey(mSearchView.getText().toString());
    }
}
