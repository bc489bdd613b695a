/*
 * Specializes AppHttpApi so that loading dialogs exist only for PortraitActivity contexts. Each
 * dialog is registered with its activity through addDialog, and any other context gets null
 * instead of a dialog.
 */
package com.pelnetro.common.http;

import android.app.Dialog;
import android.content.Context;

import com.pelnetro.common.activity.PortraitActivity;

public class CommonAppHttpApi extends AppHttpApi {

    public Dialog showProgressDialog(Context context, String loadingMessage) {
        // A timeout of 0 means no auto-dismiss, because the override sets one only for positive
        // values.
        return showProgressDialog(context, loadingMessage, 0);
    }


    @Override
    public Dialog showProgressDialog(Context context, String loadingMessage, long timeOut) {
        Dialog dialog;
        if (context instanceof PortraitActivity) {
            final PortraitActivity activity = ((PortraitActivity) context);
            dialog = new HttpLoadingDialog(context, loadingMessage) {
                @Override
                public void cancel() {
                    if (!isShowing()) {
                        return;
                    }
                    // Cancel is skipped while the dialog is hidden or once the activity is
                    // finishing.
                    if (activity != null && !activity.isFinishing()) {
                        super.cancel();
                    }
                }
            };
            if (timeOut > 0) {
                ((HttpLoadingDialog) dialog).setAutoDismissTime(timeOut);
            }
            activity.addDialog((HttpLoadingDialog) dialog);
            return dialog;
        }
        return null;
    }

}
