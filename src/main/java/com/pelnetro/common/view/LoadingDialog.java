/*
 * Builds a loading dialog from view_loading_dialog and exposes its image view for callers, with
 * the message shown only when there is text.
 */
package com.pelnetro.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.common.R;

/**
 * 加载中对话框: an AutoDismissDialog with a loading image (callers animate imageView) and the
 * message.
 */
public class LoadingDialog extends AutoDismissDialog {

    public ImageView imageView;

    public LoadingDialog(Context context, String msg) {
        super(context, msg);
        setContentView(R.layout.view_loading_dialog);
        imageView = findViewById(R.id.loading_dialog_image);
        TextView msgView = findViewById(R.id.loading_dialog_msg);
        msgView.setText(msg);
        // A null or empty msg hides the message row, so only the image is shown.
        msgView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }
}
