package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean;

/**
 * 返回数据解析类的基类
 */
public class BaseData {
}
