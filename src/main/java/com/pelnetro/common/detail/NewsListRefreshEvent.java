package com.pelnetro.common.detail;

/**
 * 新闻列表刷新事件（收藏、点赞变化后）
 */
public class NewsListRefreshEvent {
}
