/*
 * Loading dialog that shows the message in a padded TextView, or a default text when the message
 * is null or empty; touches outside don't cancel it.
 */
package com.pelnetro.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnetro.common.view.AutoDismissDialog;

/**
 * 网络请求加载框，显示提示文字，到时自动关闭
 */
public class HttpLoadingDialog extends AutoDismissDialog {

    public HttpLoadingDialog(Context context, String msg) {
        super(context, msg);
        TextView textView = new TextView(context);
        // Converts 24 dp to pixels with the screen density, e.g. density 3.0 gives 72 px on every
        // side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        setContentView(textView);
        setCanceledOnTouchOutside(false);
    }
}
