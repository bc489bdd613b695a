package com.pelnetro.bigapp.event;

/**
 * 首页主题样式切换
 */
public class MainPageModelEvent {
}
