package com.pelnetro.bigapp.component.accomponentitemgovservice.contacts;

/**
 * 右侧列表滚动到某个分类时通知左侧选中
 */
public interface CheckListener {
    void check(int position, boolean isScroll);
}
