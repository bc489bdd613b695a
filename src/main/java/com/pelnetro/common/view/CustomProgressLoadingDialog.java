/*
 * Builds a full-width loading dialog with no dimming: a rotating image, an optional message and a
 * horizontal progress bar with a percent label. Only the constructor that takes a message inflates
 * the layout and sets the view fields that updateProgressValue writes to. The rotation is cleared
 * on dismiss, on cancel and on detach from the window, so it stops however the dialog goes away.
 */
package com.pelnetro.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.utils.SystemBarTintManager;
import com.pelnetro.common.utils.SystemUtils;

public class CustomProgressLoadingDialog extends Dialog {
    private Context mContext;
    private ImageView imageView;
    private TextView textView;
    private String mMsg;
    private View progressBarView;
    private TextView progressValueTv;
    private ProgressBar progressBar;

    public CustomProgressLoadingDialog(Context context) {
        super(context);
    }

    public CustomProgressLoadingDialog(Context context, int themeResId) {
        super(context, R.style.curDialog);
    }

    /**
     * The context must be an Activity, because init() casts it for SystemBarTintManager.
     */
    public CustomProgressLoadingDialog(Context context, String msg) {
        this(context, 0);
        mContext = context;
        mMsg = msg;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.pop_custom_progress_loading, null);
        setContentView(view);
        imageView = (ImageView) view.findViewById(R.id.loading_iv);
        textView = (TextView) view.findViewById(R.id.loading_tv);
        progressBarView = view.findViewById(R.id.loading_progress_view);
        progressBar = (ProgressBar) view.findViewById(R.id.loading_progressbar_h);
        progressValueTv = (TextView) view.findViewById(R.id.loading_progressbar_progress);

        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mMsg)) {
            textView.setText(mMsg);
        }

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.rotation);
        imageView.setAnimation(animation);

        // Dismiss and cancel each report through their own listener, so the animation is cleared
        // in both.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (imageView != null) {
                    imageView.clearAnimation();
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (imageView != null) {
                    imageView.clearAnimation();
                }
            }
        });
        // Neither the back key nor a touch outside closes the dialog, so the caller must call
        // dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0,0,0,0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        SystemBarTintManager mTintManager = new SystemBarTintManager((Activity) mContext);
        // Height is screen height minus status-bar height, e.g. 1920 - 72 = 1848 px, and the
        // window is centred in that space.
        attributes.height = SystemUtils.getScreenHeight(mContext) - mTintManager.getConfig().getStatusBarHeight();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // 0.0f turns off dimming of the content behind the dialog.
        window.setDimAmount(0.0f);
    }


    @Override
    public void onDetachedFromWindow() {
        if (imageView != null) {
            imageView.clearAnimation();
        }
        super.onDetachedFromWindow();
    }


    /**
     * Works only after init() has run, because that is where progressBar and progressValueTv are
     * assigned.
     */
    public void updateProgressValue(int progress){
        // Negative values are raised to 0, so -5 sets the bar to 0 and shows "0%". Other values
        // are passed on unchanged.
        if (progress < 0) {
            progress = 0;
        }
        progressBar.setProgress(progress);
        progressValueTv.setText(progress + "%");
    }

}
