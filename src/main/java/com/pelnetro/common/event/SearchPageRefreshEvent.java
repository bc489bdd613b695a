package com.pelnetro.common.event;

/**
 * 搜索页刷新 tab
 */
public class SearchPageRefreshEvent {
}
