package com.pelnetro.bigapp.component.accommponentitemmessage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelnetro.bigapp.component.accommponentitemmessage.R;
import com.pelnetro.bigapp.component.accommponentitemmessage.fragment.CommentMessageListFragment;
import com.pelnetro.bigapp.component.accommponentitemmessage.fragment.NotifyMessageListFragment;
import com.pelnetro.common.activity.CommonActivity;

/**
 * 某系统的消息列表，系统 "1" 为评论消息
 */
public class NotifyMessageListActivity extends CommonActivity {

    public static final String COMMENT_SYSTEM_ID = "1";

    public static void startAction(Context context, String systemId, String title) {
        Intent intent = new Intent(context, NotifyMessageListActivity.class);
        intent.putExtra("systemId", systemId);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_message_list, R.layout.layout_toolbar_normal);
        setCenterTitle(getIntent().getStringExtra("title"));
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.list_fl) == null) {
            String systemId = getIntent().getStringExtra("systemId");
            Fragment fragment;
            if (COMMENT_SYSTEM_ID.equals(systemId)) {
                fragment = CommentMessageListFragment.createFragment(systemId);
            } else {
                fragment = NotifyMessageListFragment.createFragment(systemId);
            }
            fragmentManager.beginTransaction().add(R.id.list_fl, fragment).commit();
        }
    }
}
