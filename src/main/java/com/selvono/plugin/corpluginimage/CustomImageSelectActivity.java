/*
 * Lets the plugin's caller set the photo chooser's selection limit.
 */
package com.selvono.plugin.corpluginimage;

import android.os.Bundle;

import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;

/**
 * 图片插件的多图选择：extra "count" 为最多张数，结果在 key_data 中返回图片路径
 */
public class CustomImageSelectActivity extends PhotoChooserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written into the intent before super.onCreate runs, so the limit is already present when
        // the parent sets up; without "count", ACPluginImage.MAX_PHOTO_COUNT is used.
        getIntent().putExtra(KEY_MAX_SELECT_COUNT, getIntent().getIntExtra("count", ACPluginImage.MAX_PHOTO_COUNT));
        super.onCreate(savedInstanceState);
    }
}
