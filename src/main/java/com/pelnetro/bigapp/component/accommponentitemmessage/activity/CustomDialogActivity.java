/*
 * Shows a points-reward tip as a dialog-styled activity that closes itself three seconds after it
 * appears. startAction puts three strings into the intent. onCreate sets the layout. Once the
 * window is attached, resizeActivity centres and dims the window, fills the three text views from
 * the extras and schedules finish.
 */
package com.pelnetro.bigapp.component.accommponentitemmessage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accommponentitemmessage.R;

public class CustomDialogActivity extends Activity {

    public static final double SMALL_WIN_W_SCALE = 0.72;
    public static final double SMALL_WIN_H_SCALE = 0.67;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a Context that is not an Activity, such
     * as an application or service context.
     */
    public static void startAction(Context context, String addIntegral,String allIntegral,String content){
        Intent intent = new Intent(context,CustomDialogActivity.class);
        intent.putExtra("addIntegral",addIntegral);
        intent.putExtra("allIntegral",allIntegral);
        intent.putExtra("content",content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pop_integral_tip);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        CustomDialogActivity.this.overridePendingTransition(
                R.anim.activity_dialog_close_enter,
                R.anim.activity_dialog_close_exit);
        // Runs here, not in onCreate, so the window is attached when its attributes are changed;
        // the views from setContentView already exist for findViewById.
        resizeActivity();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so this transition pair replaces the default exit animation.
        overridePendingTransition(R.anim.activity_dialog_close_enter, R.anim.activity_dialog_close_exit);
    }

    private void resizeActivity() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        setFinishOnTouchOutside(true);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Copying the current attributes first means only gravity, dim amount and alpha change;
        // every other window attribute keeps its value.
        params.copyFrom(getWindow().getAttributes());
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.7f;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        // A transparent window background leaves only the layout's own content visible over the
        // dimmed screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        String addIntegral = getIntent().getStringExtra("addIntegral");
        String allIntegral = getIntent().getStringExtra("allIntegral");
        String content = getIntent().getStringExtra("content");
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView tv_integral = (TextView) findViewById(R.id.integral_tv);
        TextView tv_integral_current = (TextView) findViewById(R.id.integral_current_tv);
        TextView tv_integral_tip = (TextView) findViewById(R.id.info_tv);
        // The added points get a plus sign, so an extra of "5" is shown as "+5".
        tv_integral.setText("+"+addIntegral);
        tv_integral_current.setText("可用积分："+allIntegral);
        tv_integral_tip.setText(content);
        // The Handler is created on the UI thread here, so finish runs on that thread 3000 ms
        // later, whether or not the user has already dismissed the dialog.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 3000);
    }

}
