package com.pelnetro.common.event;

/**
 * 连续点击当前 tab
 */
public class TabFastClickEvent {
}
