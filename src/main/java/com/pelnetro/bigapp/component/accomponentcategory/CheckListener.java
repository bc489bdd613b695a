package com.pelnetro.bigapp.component.accomponentcategory;

/**
 * 左右列表联动：右侧滚动到某分类时通知左侧选中
 */
public interface CheckListener {
    void check(int position, boolean isScroll);
}
