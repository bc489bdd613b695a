/*
 * Posts a system notification for a push message and then refreshes message counts. showNotify
 * reads the push type from the intent's KEY_DATA JSON and wraps that intent in a broadcast to
 * NotifyReceiver, so a tap goes there first. It applies the current user's sound and vibration
 * preferences. On API 26 and above it creates a new channel for each notification, and once five
 * or more channels exist it first deletes those that show nothing. After posting, it asks
 * MessageCountUtils to refresh; on success it notifies the message-count subject and updates the
 * bottom count. The only shared state is the static id counter.
 */
package com.pelnetro.bigapp.component.accommponentitemmessage.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;

import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accommponentitemmessage.R;
import com.pelnetro.bigapp.component.accommponentitemmessage.badge.MessageCountUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.utils.BadgeUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通知栏工具
 */

public class NotificationUtils {
    /**
     * Each call takes the next value, and that one number serves as notification id, PendingIntent
     * request code and channel id. Example: if the clock reads 1000 s when the class loads, the
     * first notification gets 1001 and the next gets 1002.
     */
    private static final AtomicInteger sNotifyId = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    /**
     * Precondition: intent must carry extras with a String under KEY_DATA, since getExtras()
     * returns null when there are no extras and the cast fails for other types.
     */
    public static void showNotify(Context activity, String title, String content, Intent intent) {
        boolean isVoice;
        boolean isShock;

        NotificationManager mNManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = new Notification.Builder(activity);
        String userId = "";
        // Settings keys are prefixed with the user id; when logged out, or when the id is null,
        // the prefix is empty and only the suffix is used.
        if (AppSessionUtils.getInstance().isLogin(activity)) {
            userId = AppSessionUtils.getInstance().getLoginInfo(activity).getUserId();
            if (userId == null) {
                userId = "";
            }
        }
        // The id is taken once, so the notification, its channel and its PendingIntent all share
        // one value.
        int notifyId = sNotifyId.incrementAndGet();
        String data = (String) intent.getExtras().get("KEY_DATA");
        JsonObject jsonObject = GsonUtil.getJsonObject(data);
        String type = JsonObjectGetValueUtils.getString(jsonObject, "_sbt_", "");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 点击通知先发到统计广播，原本要打开的页面放在其中
        Intent contentIntent = new Intent(activity.getPackageName() + ".ACTION_NOTIFY_STATISTICS");
        contentIntent.setClass(activity, NotifyReceiver.class);
        // The original intent travels as a parcelable extra under KEY_INTENT, where NotifyReceiver
        // reads it back.
        contentIntent.putExtra(NotifyReceiver.KEY_INTENT, intent);
        // With flags 0, two PendingIntents with the same action and component would be matched as
        // one; the unique request code keeps each notification's extras apart.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notifyId, contentIntent, 0);
        mBuilder.setContentIntent(pendingIntent);
        // 通知声音和震动设置默认开启
        isVoice = (boolean) SharedPreferencesUtil.get(activity, userId + "_VOICE_SETTING", true);
        isShock = (boolean) SharedPreferencesUtil.get(activity, userId + "_SHOCK_SETTING", true);
        // 电子校牌特殊处理
        if (type.equals("10039")) {
            // For type 10039 a single combined setting replaces both, so sound and vibration are
            // either both on or both off.
            isVoice = (boolean) SharedPreferencesUtil.get(activity, userId + "_ESB_VOICE_SHOCK_SETTING", true);
            isShock = isVoice;
        }
        if (isVoice) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (isShock) {
            // The pattern waits 0 ms, vibrates 300 ms, pauses 300 ms, then vibrates 300 ms.
            mBuilder.setVibrate(new long[]{0, 300, 300, 300});
        }
        Notification notify;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 本SDK大于等于26时
            //检测通知数量 删掉无通知数量的渠道
            deleteNoNumberNotification(mNManager, notifyId + "");
            NotificationChannel mChannel;
            // The channel id is the notification id and its visible name is the message content. A
            // channel's sound and vibration cannot be changed once created, so a fresh channel
            // lets the current preferences apply.
            mChannel = new NotificationChannel(notifyId + "", content, NotificationManager.IMPORTANCE_HIGH);
            mChannel.canBypassDnd();
            // 锁屏时隐藏
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            if (isVoice) {
                // 能否播放
                mChannel.getAudioAttributes();
                // 声音
                mChannel.getSound();
            } else {
                // 关闭声音
                mChannel.setSound(null, null);
            }
            // 震动
            if (isShock) {
                // 震动
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{0, 300, 300, 300});
            } else {
                // 震动
                mChannel.enableVibration(false);
                mChannel.setVibrationPattern(new long[]{0});
            }
            // 组
            mChannel.getGroup();
            // The channel must exist before the notification that names it by setChannelId is
            // posted.
            mNManager.createNotificationChannel(mChannel);
            // Title, ticker and content are parsed as HTML, so markup in the message shows as
            // styled text.
            notify = mBuilder.setContentTitle(Html.fromHtml(title))
                    .setAutoCancel(true)
                    .setTicker(Html.fromHtml(title))
                    .setSmallIcon(R.drawable.logo_alpha)
                    .setContentText(Html.fromHtml(content))
                    .setChannelId(notifyId + "")
                    .getNotification();
        } else {
            // 本SDK小于26时
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The large icon is set only on this pre-26 path: API 23 and above use the Icon
                // overload, older versions decode a Bitmap.
                mBuilder.setLargeIcon(Icon.createWithResource(activity, R.drawable.icon));
            } else {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon));
            }
            notify = mBuilder.setContentTitle(Html.fromHtml(title))
                    .setAutoCancel(true)
                    .setTicker(Html.fromHtml(title))
                    .setSmallIcon(R.drawable.logo_alpha)
                    .setContentText(Html.fromHtml(content))
                    .getNotification();
        }

        // The badge count is 1 unless the type is 5003 and openParams starts with
        // ACComponentItemWorkMSS, in which case it is 0.
        boolean showMiui = true;
        // 关联待办的消息不计入角标
        if (type.equals("5003")) {
            String params = JsonObjectGetValueUtils.getString(jsonObject, "openParams", "");
            if (params.startsWith("ACComponentItemWorkMSS")) {
                showMiui = false;
            }
        }
        BadgeUtil.setMIUICountNotification(notify, showMiui ? 1 : 0);
        // The badge count is attached to the notification object before it is posted.
        mNManager.notify(notifyId, notify);

        // 刷新数据以及角标
        MessageCountUtils.refresh(activity, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                Subject<String> subject = SubjectTable.getInstance().getSubject("ACComponentItemMessage", "showMessageCount");
                RouterCallback.Result rst =  new RouterCallback.Result(0,"推送成功","");
                subject.notify(rst);
                // The bottom count is set to the total that MessageCountUtils holds after the
                // refresh.
                MessageCountUtils.setBottomMsgCount(activity, MessageCountUtils.getAllCount());
            }
        });

    }

    /**
     * 删除无消息的通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void deleteNoNumberNotification(NotificationManager nm, String newChannelId) {
        // 获取所有的channel的集合 26以上
        List<NotificationChannel> notificationChannels = nm.getNotificationChannels();
        // 达到5个就清理一下
        if (notificationChannels == null || notificationChannels.size() < 5) {
            return;
        }
        // Deletes each channel whose active count is 0. Example: with 6 channels of which 2 still
        // show a notification, 4 are deleted. Channels counted as -1 are kept.
        for (NotificationChannel channel : notificationChannels) {
            // 检测Channel内是否还有存活的消息
            if (getNotificationNumbers(nm, channel.getId()) == 0) {
                // 删除
                nm.deleteNotificationChannel(channel.getId());
            }
        }
    }

    /**
     * 获取channel里存活的通知数量
     *
     * @param channelId            渠道id
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static int getNotificationNumbers(NotificationManager mNotificationManager, String channelId) {
        // -1 is not 0, so the caller keeps a channel with an empty id.
        if (mNotificationManager == null || TextUtils.isEmpty(channelId)) {
            // 参数错误
            return -1;
        }
        // 计数器
        int number = 0;
        // 获取存活的消息
        StatusBarNotification[] activeNotifications = mNotificationManager.getActiveNotifications();
        for (StatusBarNotification sbn : activeNotifications) {
            Notification notification = sbn.getNotification();
            if (notification != null) {
                // A notification with no channel id never matches.
                if (channelId.equals(notification.getChannelId())) {
                    number += 1;
                }
            }
        }
        return number;
    }
}
