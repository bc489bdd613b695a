package com.pelnetro.common.bean;

/**
 * 首页列表的一行
 */
public class HomeInforData {
}
