package com.pelnetro.bigapp.component.accomponentcategory.custom;

import android.view.View;

/**
 * 全部服务中某分类(presentIndex)下某服务(childIndex)的点击
 */
public interface ItemChildClickListener {
    void OnChildClick(View view, int presentIndex, int childIndex);
}
