/*
 * Carries out the message component's routed calls, each reporting through its RouterCallback with
 * code 0 on success and 1 on a failed refresh. The view methods copy an instance's options into
 * shared preferences and hand back a new MessageInstanceFragment. The count methods call
 * MessageCountUtils.refresh and report from inside its result handler, only once it succeeds or
 * fails.
 */
package com.pelnetro.bigapp.component.accommponentitemmessage;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accommponentitemmessage.activity.NotifyMessageListActivity;
import com.pelnetro.bigapp.component.accommponentitemmessage.badge.MessageCountUtils;
import com.pelnetro.bigapp.component.accommponentitemmessage.dto.MessageOptionsDTO;
import com.pelnetro.bigapp.component.accommponentitemmessage.fragment.MessageInstanceFragment;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;

/**
 * 消息组件
 */
public class ImplementMethod {

    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        // Same path as getInstanceView; only the router key for the id differs.
        getInstanceView(context, callback, instanceId);
    }

    /**
     * 实例配置的 options 写入消息页读取的 MESSAGE_* 设置
     */
    public void getInstanceView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        String config = ModuleManager.getConfigStr(instanceId);
        // Empty or missing config skips the settings but still delivers a fragment.
        if (!StringUtil.isEmpty(config)) {
            // The TypeToken keeps the generic type, so getOptions returns a MessageOptionsDTO
            // instead of a raw map.
            CommonModuleDTO<MessageOptionsDTO> moduleDTO = GsonUtil.jsonToBean(config, new TypeToken<CommonModuleDTO<MessageOptionsDTO>>() {
            }.getType());
            MessageOptionsDTO options = moduleDTO.getOptions();
            // Without options nothing is written, so values saved for an earlier instance remain.
            if (options != null) {
                // Two of the five keys lack the MESSAGE_ prefix; readers must use these exact
                // strings.
                SharedPreferencesUtil.save(context, "MESSAGE_IS_IMENABLE", options.isIMEnable());
                SharedPreferencesUtil.save(context, "MESSAGE_HAS_PLUS", options.isPlus());
                SharedPreferencesUtil.save(context, "MESSAGE_HAS_PHONEBOOK", options.isPhoneBook());
                SharedPreferencesUtil.save(context, "PHONE_BOOK_VIDEO", options.isPhoneBookVideo());
                SharedPreferencesUtil.save(context, "PHONE_BOOK_VOICE", options.isPhoneBookVoice());
            }
        }
        // A new fragment is built on every call.
        callback.callback(new RouterCallback.Result<Fragment>(0, null, MessageInstanceFragment.createNew()));
    }

    public void needLogin(RouterCallback<Boolean> callback) {
        callback.callback(new RouterCallback.Result<Boolean>(0, null, true));
    }

    /**
     * 刷新成功后更新底部角标，再回调
     */
    public void getMsgCount(final Context context, final RouterCallback<Boolean> callback) {
        MessageCountUtils.refresh(context, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // The badge is set before the caller is told, so it is already updated when the
                // callback runs.
                MessageCountUtils.setBottomMsgCount(context, MessageCountUtils.getAllCount());
                callback.callback(new RouterCallback.Result<Boolean>(0, null, true));
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Failure leaves the badge as it was and reports code 1 with false.
                callback.callback(new RouterCallback.Result<Boolean>(1, null, false));
                return false;
            }
        });
    }

    /**
     * 回调最新的未读总数，刷新失败时为上次的数
     */
    public void getTheNumberOfunreadMessage(Context context, final RouterCallback<Integer> callback) {
        MessageCountUtils.refresh(context, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                callback.callback(new RouterCallback.Result<Integer>(0, null, MessageCountUtils.getAllCount()));
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Data is filled as on success, so only the code tells the caller the count is
                // stale.
                callback.callback(new RouterCallback.Result<Integer>(1, null, MessageCountUtils.getAllCount()));
                return false;
            }
        });
    }

    public void startNotifyMessageListPage(Context context, RouterCallback<Boolean> callback, String systemId, String title) {
        // Success is reported right after the launch request, not once the page appears.
        NotifyMessageListActivity.startAction(context, systemId, title);
        callback.callback(new RouterCallback.Result<Boolean>(0, null, true));
    }
}
