/*
 * Contract for handling a tapped notification message, given the activity, the source type, the
 * source resource id and the message record.
 */
package com.pelnetro.common.module.message;

import android.app.Activity;

import com.pelnetro.innochina.entity.dto.user.notifymessage.UserNotifyMessageListDTO;

/**
 * 消息点击监听，返回 true 表示已处理，不再走默认跳转
 */
public interface OnMessageClickListener {

    boolean onClick(Activity activity, int sourceType, String sourceResourceId, UserNotifyMessageListDTO messageDTO);
}
