package com.pelnetro.bigapp.component.accomponentcategory.custom;

import android.view.View;

/**
 * 首页服务项的点击
 */
public interface MyOnClickListener {
    void MyOnClick(View view, int position);
}
