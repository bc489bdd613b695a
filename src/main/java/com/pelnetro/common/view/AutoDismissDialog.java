/*
 * Keeps a dialog on screen for a set delay and then closes it on its own, using a Handler bound to
 * the thread that created the dialog. show() clears any pending messages and posts message 1. When
 * message 1 arrives, the onAutoDismiss hook runs and then dismiss() is called. Every dismiss()
 * also posts message 0, which dismisses once more 500 ms later. cancel() and detaching from the
 * window remove both pending messages.
 */
package com.pelnetro.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelnetro.common.R;

public class AutoDismissDialog extends Dialog {
    /**
     * Delay in milliseconds (10*1000 is 10 seconds). A change through setAutoDismissTime takes
     * effect at the next show().
     */
    private long autoDismissTime = 10*1000;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                        AutoDismissDialog.this.dismiss();
                        // dismiss() has just posted another message 0, so removing it here makes
                        // the retry run once instead of every 500 ms.
                        mHandler.removeMessages(0);
                    break;
                case 1:
                    onAutoDismiss();
                    AutoDismissDialog.this.dismiss();
                    break;
            }
        }
    };
    public AutoDismissDialog(Context context) {
        super(context);
    }

    public AutoDismissDialog(Context context, int themeResId) {
        super(context, R.style.curDialog);
    }

    public AutoDismissDialog(Context context, String msg) {
        this(context,0);
    }

    @Override
    public void show() {
        super.show();
        // Clearing first makes a repeated show() restart the timer rather than queue a second
        // auto-dismiss.
        removeAllCallback();
        mHandler.sendEmptyMessageDelayed(1,autoDismissTime);
    }

    @Override
    public void dismiss() {
        //延迟再发送一次dismiss消息
        mHandler.sendEmptyMessageDelayed(0,500);
        //Activity 正在结束时不再dismiss
        final Context context = getContext();
        if (null != context && context instanceof Activity) {
            Activity activity = (Activity) context;
            // While the Activity is finishing, the base dismiss is skipped, but the delayed
            // message 0 is already queued.
            if (activity.isFinishing()) {
                return;
            }
        }
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void cancel() {
        removeAllCallback();
        super.cancel();
    }

    private void removeAllCallback(){
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
    }

    @Override
    public void onDetachedFromWindow() {
        removeAllCallback();
        super.onDetachedFromWindow();
    }

    public void setAutoDismissTime(long autoDismissTime) {
        this.autoDismissTime = autoDismissTime;
    }

    public void onAutoDismiss(){};
}
