package com.pelnetro.bigapp.component.accommponentitemmessage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accommponentitemmessage.R;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 业务模块页面
 */
public class MessageTabFragment extends CommonFragment {

    View mRootView;
    String instanceId;
    private MessageView messageView;

    public static Fragment createNew(String instanceId) {
        MessageTabFragment fragment = new MessageTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("instanceId", instanceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView =
                inflater.inflate(R.layout.fragment_message_page, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        instanceId = getArguments().getString("instanceId");
        FragmentManager fragmentManage = getChildFragmentManager();
        if (fragmentManage.getFragments() == null || fragmentManage.getFragments().size() == 0) {
            FragmentTransaction fTransaction = fragmentManage.beginTransaction();
            messageView = new MessageView();
            fTransaction.add(R.id.message_list_fl, messageView);
            fTransaction.commit();
        } else {
            Fragment restored = fragmentManage.findFragmentById(R.id.message_list_fl);
            if (restored instanceof MessageView) {
                messageView = (MessageView) restored;
            }
        }
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemMessage", "itemMessageDataEmtpy", itemMessageDataEmtpyCallback);

        boolean isImEnable = (boolean) SharedPreferencesUtil.get(mContext, "MESSAGE_IS_IMENABLE", true);
        if (isImEnable) {
            getImMessage();
        }
    }

    private void getImMessage() {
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
                } else if (messageView != null) {
                    ViewGroup.LayoutParams params = messageView.getRootViewParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    messageView.view.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemMessage", "itemMessageDataEmtpy", itemMessageDataEmtpyCallback);
    }

    private RouterCallback itemMessageDataEmtpyCallback = new RouterCallback<String>() {

        @Override
        public void callback(RouterCallback.Result<String> result) {
            boolean isImEnable = (boolean) SharedPreferencesUtil.get(mContext, "MESSAGE_IS_IMENABLE", true);
            if (!isImEnable) {
                showEmptyView();
            }
        }
    };

    /**
     * 空数据显示view
     * @return
     */
    @Override
    public View initEmptyView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_blank_tip, null, false);
        view.setBackgroundColor(getResources().getColor(R.color.backgroundGrey));
        ImageView imageView = (ImageView) view.findViewById(R.id.blank_iv);
        imageView.setImageResource(R.drawable.img_blank_common);
        TextView textView = (TextView) view.findViewById(R.id.blank_tip_tv);
        textView.setText("暂无消息");
        return view;
    }
}
