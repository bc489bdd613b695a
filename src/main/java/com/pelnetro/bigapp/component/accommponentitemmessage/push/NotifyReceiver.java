/*
 * Handles a tap on a notification posted by NotificationUtils. The broadcast carries the real
 * intent under KEY_INTENT, and the JSON in that intent's KEY_DATA extra decides where to go. With
 * no wrapped intent it opens the main screen. A payload without a source field goes to
 * handleNotify, which first offers the tap to a listener registered for the type. Otherwise it
 * picks by type code a router URI invoked at the end, an activity started directly, or a dialog. A
 * payload from source zhss_wg opens a task or event detail chosen by its type and id.
 */
package com.pelnetro.bigapp.component.accommponentitemmessage.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accommponentitemmessage.activity.BirthdayDialogActivity;
import com.pelnetro.bigapp.component.accommponentitemmessage.activity.PartyBirthdayDialogActivity;
import com.pelnetro.bigapp.component.accommponentitemmessage.constant.ContactsUrl;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.detail.DiscoveryDetailActivity;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.module.message.MessageListenerManager;
import com.pelnetro.common.module.message.OnPushListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;

/**
 * NotifyBroadcastReceiver : For App notify click.
 */
public class NotifyReceiver extends BroadcastReceiver {

    /**
     * Extra name shared with NotificationUtils, which stores the original intent under it.
     */
    public static final String KEY_INTENT = "realNotifyIntent";
    /**
     * Name of the String extra inside the wrapped intent that holds the JSON payload.
     */
    public static final String KEY_DATA = "KEY_DATA";

    @Override
    public void onReceive(Context context, Intent intent) {
        //点击到原有页面啦！
        Intent realIntent = intent.getParcelableExtra(KEY_INTENT);
        if (realIntent == null) {
            // Fallback when the broadcast carries no wrapped intent: the main screen is started
            // through the router and the result is only logged.
            String url = "ACComponentTabbarContainer://mehtod/startMain";
            ACRouter.getACRouter().getmClient().invoke(context, new ACUri(url), new RouterCallback() {
                @Override
                public void callback(Result result) {
                    Log.i("callback", "" + result);
                }
            });
            return;
        }
        String data = realIntent.getStringExtra(KEY_DATA);
        JsonObject jsonObject = GsonUtil.getJsonObject(data);
        String oepnSource = JsonObjectGetValueUtils.getString(jsonObject, "source", "");
        // An empty or missing source marks a payload built by the app's own push format, keyed by
        // _sbt_.
        if (TextUtils.isEmpty(oepnSource)) {
            // 内部自定义的消息
            String type = JsonObjectGetValueUtils.getString(jsonObject, "_sbt_", "");
            String orderId = JsonObjectGetValueUtils.getString(jsonObject, "orderId", "");
            LinkUtils.urlToJsonObject(JsonObjectGetValueUtils.getString(jsonObject, "openParams", ""));
            // When the payload has no orderId, it is taken from the id field of the object
            // LinkUtils builds from openParams; any exception there leaves orderId empty.
            if (StringUtils.isEmpty(orderId)) {
                try {
                    JsonObject openParams = LinkUtils.urlToJsonObject(JsonObjectGetValueUtils.getString(jsonObject, "openParams", ""));
                    orderId = JsonObjectGetValueUtils.getString(openParams, "id", "");
                } catch (Exception e) {
                }
            }
            handleNotify(context, type, orderId, jsonObject);
        } else if (oepnSource.equalsIgnoreCase("zhss_wg")) {
            String id = JsonObjectGetValueUtils.getString(jsonObject, "id", "");
            String openType = JsonObjectGetValueUtils.getString(jsonObject, "type", "");
            String url = "";
            // Type 1 opens a task detail and type 2 an event detail, both keyed by id; other
            // values open nothing.
            if (openType.equalsIgnoreCase("1")) {
                String detailUrl = "ACComponentItemTaskManager://method/startTaskDetail?id=" + id;
                ACRouter.getACRouter().getmClient().invoke(context, new ACUri(detailUrl), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {

                    }
                });
            } else if (openType.equalsIgnoreCase("2")) {
                String detailUrl = "ACComponentItemIncidentReporting://method/startEventDetail?id=" + id;
                ACRouter.getACRouter().getmClient().invoke(context, new ACUri(detailUrl), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {

                    }
                });
            }
            if (!TextUtils.isEmpty(url)) {
                ACRouter.getACRouter().getmClient().invoke(context, new ACUri(url), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {

                    }
                });
            }
        }
    }

    /**
     * type must not be null, because of the String switch. Cases that return finish their own
     * navigation; cases that break leave a router URI in url, which is invoked after the switch.
     */
    private void handleNotify(Context context, String type, String orderId, JsonObject data) {
        String url = "";
        OnPushListener pushListener = MessageListenerManager.getInstance().getOnPushListener(type);
        if (pushListener != null) {
            // A listener registered for this type takes over the tap by returning true; if it
            // returns false, or none is registered, the built-in handling runs.
            if (pushListener.onPushClick(context, type, orderId, data)) {
                return;
            }
        }
        switch (type) {
            case "-1":
                JsonObjectGetValueUtils.getString(data, "orderFlowType", "");
                break;
            case "5001":
                // 5001, 5002 and 5005 open the same auth center method and differ only in
                // moduleId.
                url = "ACComponentItemAuthCenter://method/startPageFromNotify?moduleId=ACComponentItemAuthPersonal";
                break;
            case "5002":
                url = "ACComponentItemAuthCenter://method/startPageFromNotify?moduleId=ACComponentItemAuthEnterprise";
                break;
            case "5003":

                // The link intent is started only when non-null and resolvable.
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity.
                Intent intent = LinkUtils.getLinkIntent(context, JsonObjectGetValueUtils.getString(data, "openType", ""), JsonObjectGetValueUtils.getString(data, "openParams", ""));
                if (intent != null && SystemUtils.isIntentAvailable(context, intent)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case "5005":
                url = "ACComponentItemAuthCenter://method/startPageFromNotify?moduleId=ACComponentItemAuthFace";
                break;
            case "0":
            case "1000":
            // For 0, 1000 and 10036, an openParams starting with http opens as a link; anything
            // else opens ArticleDetailActivity with the id taken from openParams and a fixed
            // detail URL.
            case "10036": {
                JsonObject jsonObject = LinkUtils.urlToJsonObject(JsonObjectGetValueUtils.getString(data, "openParams", ""));
                String id = JsonObjectGetValueUtils.getString(jsonObject, "id", "");
                if (JsonObjectGetValueUtils.getString(data, "openParams", "").startsWith("http")) {
                    Intent notifyIntent = LinkUtils.getLinkIntent(context, JsonObjectGetValueUtils.getString(data, "openType", ""), JsonObjectGetValueUtils.getString(data, "openParams", ""));
                    if (notifyIntent != null && SystemUtils.isIntentAvailable(context, notifyIntent)) {
                        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(notifyIntent);
                    }
                    return;
                }
                Intent notifyIntent = new Intent(context, ArticleDetailActivity.class);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notifyIntent.putExtra("id", id);
                notifyIntent.putExtra("KEY_URL", ContactsUrl.MESSAGE_NOTIFY_DETAIL);
                context.startActivity(notifyIntent);
            }
            return;
            case "10033":
            // An empty url means the final router call is skipped, so these codes navigate nowhere
            // here.
            case "2001":
                //素材公用组件处理
                url = "";
                break;
            case "10034":
                // orderId is appended as is; an empty orderId yields a query id with no value.
                url = "ACComponentItemSnapshot://method/getSnapshotDetailActivity?id=" + orderId;
                break;
            case "10038": {
                // Passes orderId together with a path template whose %1$s placeholder the detail
                // activity can fill.
                DiscoveryDetailActivity.startAction(context, orderId, CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s"));
            }
            return;
            case "10039":
                //电子胸牌的消息通知
                url = "ACComponentItemElecSchoolBadge://method/getViewController";
                break;
            case "10040":
            case "10041":
            case "10042":
            case "10043":
            case "10047":
                url = "ACComponentItemMeeting://method/startPageFromNotify?id=" + orderId;
                break;
            case "10044":
            case "10045":
                //接收商机的信息进行跳转
                url = "ACComponentItemBusiOpportunity://method/startPageFromNotify?id=" + orderId;
                break;
            case "10048":
            case "10049":
            case "10058":
                // These codes use openParams itself as the router URI; an empty value means
                // nothing is invoked.
                url = JsonObjectGetValueUtils.getString(data, "openParams", "");
                break;
            case "10050": {
                // 10050 and 10051 return without navigating when orderId is empty, instead of
                // calling with a blank id.
                if (TextUtils.isEmpty(orderId)) {
                    return;
                }
                url = "ACComponentItemTradeClub://method/openApplyJoinClub?memberId=" + orderId;
            }
            break;
            case "10051": {
                if (TextUtils.isEmpty(orderId)) {
                    return;
                }
                url = "ACComponentItemTradeClub://method/openTradeClubDetail?merchantId=" + orderId;
            }
            break;
            case "10075":
            case "10074":
            case "10077":
            case "10076":
            case "10072":
                // These five codes, and 10078 below, open the same managed-club page with no id.
                url = "ACComponentItemTradeClub://method/startMyManagedClubPage";
                break;
            case "10073":
                url = "ACComponentItemTradeClub://method/startClubEditPage?id=" + orderId;
                break;
            case "10078":
                url = "ACComponentItemTradeClub://method/startMyManagedClubPage";
                break;
            case "10069":
                // When the app is not in the foreground, the main screen is started first and the
                // dialog follows.
                if (!StaticApplication.isForeground()) {
                    startMainActivity(context);
                }

                // 个人生日
                String birthdayContent = JsonObjectGetValueUtils.getString(data, "_content_", "");
                BirthdayDialogActivity.startAction(context, birthdayContent);
                break;
            case "10070":
                if (!StaticApplication.isForeground()) {
                    startMainActivity(context);
                }

                // 党员生日
                String content = JsonObjectGetValueUtils.getString(data, "_content_", "");
                PartyBirthdayDialogActivity.startAction(context, content);
                break;
            case "10063": {
                // 10063 keys its detail page by sourceResourceId, not by orderId.
                String phoneAppealId = JsonObjectGetValueUtils.getString(data, "sourceResourceId", "");
                if (TextUtils.isEmpty(phoneAppealId)) {
                    return;
                }
                url = "ACComponentItemAppeal://method/startDetail?id=" + phoneAppealId;
                }
                break;

            default: {
                JsonObject jsonObject = LinkUtils.urlToJsonObject(JsonObjectGetValueUtils.getString(data, "openParams", ""));
                JsonObjectGetValueUtils.getString(jsonObject, "id", "");
                // Unlisted codes open openParams only if it starts with http or ACComponent;
                // anything else shows a toast instead.
                if (JsonObjectGetValueUtils.getString(data, "openParams", "").startsWith("http") || JsonObjectGetValueUtils.getString(data, "openParams", "").startsWith("ACComponent")) {
                    Intent intent2 = LinkUtils.getLinkIntent(context, JsonObjectGetValueUtils.getString(data, "openType", ""), JsonObjectGetValueUtils.getString(data, "openParams", ""));
                    if (intent2 != null && SystemUtils.isIntentAvailable(context, intent2)) {
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                } else {
                    ToastUtils.show(context,"请更新APP体验新功能");
                }
            }
            return;
        }
        // Only the cases that break get here; an empty url is skipped.
        if (!StringUtil.isEmpty(url)) {
            ACRouter.getACRouter().getmClient().invoke(context, new ACUri(url), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {

                }
            });
        }
    }

    /**
     * Starts the main screen through the router and ignores the callback; the birthday cases call
     * it before showing their dialog.
     */
    public void startMainActivity(Context mContext) {
        String mainUrl = "ACComponentTabbarContainer://method/startMain";
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(mainUrl), new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
        });
    }
}
