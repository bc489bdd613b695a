package com.pelnetro.bigapp.component.accommponentitemmessage.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accommponentitemmessage.badge.MessageCountUtils;
import com.pelnetro.bigapp.component.push.getui.IPushHandler;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.module.message.MessageListenerManager;
import com.pelnetro.common.module.message.OnPushListener;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;

public class PushHandler implements IPushHandler {

    private Context mContext;

    public PushHandler(Context context) {
        this.mContext = context;
    }

    /**
     * Decides whether a push is shown as a system notification or handled in-app. Steps that
     * follow may overwrite noticeSetting, so the last matching rule wins.
     */
    @Override
    public void handleMsgType(String message) {
        if (StringUtils.isEmpty(message)){
            return;
        }
        JsonObject jsonObject = GsonUtil.getJsonObject(message);
        if (mContext == null){
            return;
        }
        String userId = "";
        if (AppSessionUtils.getInstance().isLogin(mContext)){
            userId = AppSessionUtils.getInstance().getLoginInfo(mContext).getUserId();
            if (userId == null) {
                userId = "";
            }
        }
        // The preference key is per user. When logged out, or when the user id is null, the key
        // becomes "_NOTICE_SETTING". It defaults to true, meaning notify.
        boolean noticeSetting = (boolean) SharedPreferencesUtil.get(mContext, userId + "_NOTICE_SETTING", true);

        String title = "";
        String content = "";
        String source = JsonObjectGetValueUtils.getString(jsonObject, "source", "");
        // Payloads that carry a source skip all listener and type handling. Only "zhss_wg"
        // supplies a title and content. Any other source notifies with empty text if the
        // preference allows.
        if (!TextUtils.isEmpty(source)) {
            if (source.equalsIgnoreCase("zhss_wg")) {
                title = JsonObjectGetValueUtils.getString(jsonObject, "title", "");
                content = JsonObjectGetValueUtils.getString(jsonObject, "content", "");
            }
        }else {
            title = JsonObjectGetValueUtils.getString(jsonObject, "_title_", "");
            content = JsonObjectGetValueUtils.getString(jsonObject, "_content_", "");
            JsonObjectGetValueUtils.getBoolean(jsonObject, "hasPrivateLetter", false);
            String messageType = JsonObjectGetValueUtils.getString(jsonObject, "_sbt_", "");
            String orderId = JsonObjectGetValueUtils.getString(jsonObject, "orderId", "");
            JsonObject openParams = new JsonObject();
            // When orderId is missing, it falls back to the "id" inside the openParams URL. If
            // parsing fails, openParams stays an empty object and orderId stays empty.
            if (StringUtils.isEmpty(orderId)) {
                try {
                    openParams = LinkUtils.urlToJsonObject(JsonObjectGetValueUtils.getString(jsonObject, "openParams", ""));
                    orderId = JsonObjectGetValueUtils.getString(openParams, "id", "");
                } catch (Exception e) {

                }
            }
            // A registered listener takes precedence over the built-in types. Returning true means
            // it handled the push, so no notification is shown.
            OnPushListener onPushListener = MessageListenerManager.getInstance().getOnPushListener(messageType);
            if (onPushListener != null) {
                //有监听
                noticeSetting = !onPushListener.onPush(mContext, messageType, orderId, jsonObject);
            } else {
                // These types are shown in-app only when an activity is current. Otherwise they
                // become a notification.
                if ("10041".equals(messageType) || "10047".equals(messageType)) {
                    if (StaticApplication.getCurActivity() == null) {
                        noticeSetting = true;
                    } else {
                        MessageUtils.handleTipsMessage(mContext, messageType, orderId, jsonObject);
                        noticeSetting = false;
                    }
                }
                // These types are always handled in-app and never notify.
                if ("10036".equals(messageType)
                        || "10037".equals(messageType)
                        || "2001".equals(messageType)
                        || "10056".equals(messageType)) {
                    MessageUtils.handleTipsMessage(mContext, messageType, orderId, jsonObject);
                    noticeSetting = false;
                }
                // These types are handled in-app only while the app is in the foreground.
                if ("10069".equals(messageType)
                        || "10070".equals(messageType)) {
                    Log.e("TAG", "收到推送");
                    if (StaticApplication.isForeground()) {
                        Log.e("TAG", "在前台");
                        MessageUtils.handleTipsMessage(mContext, messageType, orderId, jsonObject);
                        noticeSetting = false;
                    } else {
                        //在后台显示
                        Log.e("TAG", "在后台");
                        noticeSetting = true;
                    }
                }
                // This only signals the phone book component to refresh and leaves noticeSetting
                // unchanged. Nothing happens if that component has not registered the subject.
                if("10051".equals(messageType) || "10072".equals(messageType)){//通知企业通讯录刷新数据
                    Subject<String> orgModuleSubject = SubjectTable.getInstance().getSubject("ACComponentItemEntPhoneBookOrg", "refreshData");
                    RouterCallback.Result<String> result = new RouterCallback.Result<>(0, "", "");
                    if (orgModuleSubject != null) {
                        orgModuleSubject.notify(result);
                    }
                }
                // openType "3" opens a component through the router and suppresses the
                // notification, whatever the router reports.
                String openType = JsonObjectGetValueUtils.getString(jsonObject, "openType", "");
                if (!TextUtils.isEmpty(openType) && openType.equals("3")) {
                    String pageId = JsonObjectGetValueUtils.getString(openParams, "pageId", null);
                    String pushOpenParams = openParams.toString();
                    if (!StringUtil.isEmpty(pageId) || !pushOpenParams.startsWith("ACComponent")){
                        pushOpenParams = pageId;
                    }
                    // 打开子组件
                    try {
                        // Router failures are swallowed, so the push still counts as handled.
                        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(pushOpenParams), new RouterCallback<Boolean>(){
                            @Override
                            public void callback(Result<Boolean> result) {
                                if (result.getCode() == 2) {
                                    return;
                                }
                            }
                        });
                    } catch (Exception e) {}
                    noticeSetting = false;
                }
            }
        }
        // true shows a notification that carries the raw payload under "KEY_DATA". false refreshes
        // the unread counts instead.
        if (noticeSetting) {
            Intent intent = new Intent();
            intent.putExtra("KEY_DATA", message);
            NotificationUtils.showNotify(mContext, title, content, intent);
        } else {
            MessageCountUtils.refresh(mContext, new AppHttpResultHandler<Object>(){
                @Override
                public void onSuccess(Object data, JsonObject allResult) {
                    super.onSuccess(data, allResult);
                    // Runs only when the count refresh succeeds, so the message component and
                    // bottom badge update from fresh totals.
                    Subject<String> messageModuleSubject = SubjectTable.getInstance().getSubject("ACComponentItemMessage", "showMessageCount");
                    RouterCallback.Result<String> result = new RouterCallback.Result<>(0, "推送成功", "");
                    messageModuleSubject.notify(result);
                    MessageCountUtils.setBottomMsgCount(mContext, MessageCountUtils.getAllCount());
                }
            });
        }
    }
}
