/*
 * Finishes right after creation, so any incoming callback intent is accepted but never read or
 * acted on.
 */
package com.pelnetro.bigapp.component.accomponentshare.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信回调转发给随手拍的入口；本应用中没有等待该回调的页面，收到即关闭
 */
public class WXSnapshotEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
