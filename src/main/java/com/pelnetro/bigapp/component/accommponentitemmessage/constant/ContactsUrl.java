package com.pelnetro.bigapp.component.accommponentitemmessage.constant;

import com.pelnetro.common.config.CommonConfig;

public class ContactsUrl {

    //	消息列表（各系统最新一条及未读数）
    public static final String LIST_MESSAGE = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user-notify-message/list-third-system");
    //	某系统的通知消息，参数 thirdId
    public static final String LIST_MESSAGE_NOTIFY = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user-notify-message/list");
    //	评论消息
    public static final String LIST_MESSAGE_COMMENT = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user-notify-message/list-comment");
    //	通知详情，%1$s 为消息id
    public static final String MESSAGE_NOTIFY_DETAIL = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user-notify-message/%1$s");
    //	未读消息总数
    public static final String COUNT_UNREAD_MESSAGE = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user-notify-message/count-unread");
    //	是否已评价，后接评价对象id
    public static final String HAS_EVALUATE_NEW = CommonConfig.getUrl("/tongplatform/business/evaluate/v1/evaluate/has-evaluate/");
}
