package com.pelnetro.bigapp.component.accommponentitemmessage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accommponentitemmessage.R;
import com.pelnetro.common.activity.CommonFragment;

/**
 * 消息列表（各系统的消息），未读数变化（showMessageCount）时刷新
 */
public class MessageView extends CommonFragment {

    public View view;
    private MessageFragment messageFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemMessage", "showMessageCount", showMessageCountCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_view, container, false);
        messageFragment = (MessageFragment) getChildFragmentManager().findFragmentById(R.id.message_view_fl);
        if (messageFragment == null) {
            messageFragment = MessageFragment.createFragment();
            getChildFragmentManager().beginTransaction().add(R.id.message_view_fl, messageFragment).commit();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemMessage", "showMessageCount", showMessageCountCallback);
    }

    private RouterCallback showMessageCountCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            if (messageFragment != null && messageFragment.isAdded()) {
                messageFragment.reloadWithOutAnim();
            }
        }
    };
}
