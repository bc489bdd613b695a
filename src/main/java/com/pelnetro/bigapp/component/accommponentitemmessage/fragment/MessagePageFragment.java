package com.pelnetro.bigapp.component.accommponentitemmessage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accommponentitemmessage.R;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.UUIDGenerator;

import org.greenrobot.eventbus.EventBus;

/**
 * 业务模块页面
 */
public class MessagePageFragment extends CommonFragment {

    View mRootView;
    String instanceId;
    private MessageView messageView;

    public static Fragment getPage() {
        MessagePageFragment adp = new MessagePageFragment();
        return adp;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView =
                inflater.inflate(R.layout.fragment_message_page, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        FragmentManager fragmentManage = getChildFragmentManager();
        if (fragmentManage.getFragments() == null || fragmentManage.getFragments().size() == 0) {
            FragmentTransaction fTransaction = fragmentManage.beginTransaction();
            messageView = new MessageView();
            fTransaction.add(R.id.message_list_fl, messageView);
            fTransaction.commit();
        }
        boolean isImEnable = (boolean) SharedPreferencesUtil.get(mContext, "MESSAGE_IS_IMENABLE", true);
        if (isImEnable) {
            getImMessage();
        }
    }

    private void getImMessage() {
        instanceId = new UUIDGenerator().generate();
        String uri = "ACComponentItemIM://method/getMsgViewNoBar" + "?id=" + instanceId;
        ACRouter.getACRouter().getmClient().invoke(getContext(), new ACUri(uri), new RouterCallback<Fragment>() {
            @Override
            public void callback(Result<Fragment> result) {
                if (result != null && result.getCode() == 0) {
                    FragmentTransaction fTransaction = getChildFragmentManager().beginTransaction();
                    Fragment fragment = result.getData();
                    Fragment current = messageView != null ? messageView
                            : getChildFragmentManager().findFragmentById(R.id.message_list_fl);
                    if (current != null) {
                        fTransaction.remove(current);
                    }
                    fTransaction.add(R.id.message_list_fl, fragment);
                    fTransaction.commit();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
