// Stand-in for AndroidPicker (cn.qqtheme.framework.popup.ConfirmPopup): a bottom dialog with a
// cancel / title / submit bar over the subclass's centre view. Submit calls onSubmit(), cancel
// calls onCancel(); both close the dialog.
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ConfirmPopup<V extends View> {

    protected Activity activity;
    protected int screenWidthPixels;
    protected int topLineColor = 0xFFDDDDDD;
    protected CharSequence titleText = "";
    protected CharSequence cancelText = "取消";
    protected CharSequence submitText = "确定";
    protected int titleTextColor = Color.BLACK;
    private Dialog dialog;

    public ConfirmPopup(Activity activity) {
        this.activity = activity;
        this.screenWidthPixels = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText == null ? "" : titleText;
    }

    protected abstract V makeCenterView();

    protected void onSubmit() {
    }

    protected void onCancel() {
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    ConfirmPopup.this.onCancel();
                }
            });
            dialog.setContentView(makeContentView());
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(screenWidthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private View makeContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout header = new RelativeLayout(activity);
        int height = (int) (44 * activity.getResources().getDisplayMetrics().density);
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TextView cancel = makeButton(cancelText);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        header.addView(cancel, cancelParams);
        TextView title = new TextView(activity);
        title.setText(titleText);
        title.setTextColor(titleTextColor);
        title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        header.addView(title, titleParams);
        TextView submit = makeButton(submitText);
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        header.addView(submit, submitParams);
        root.addView(header);

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        V center = makeCenterView();
        if (center != null) {
            root.addView(center, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        return root;
    }

    private TextView makeButton(CharSequence text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(0xFF1E6FD9);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (15 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }
}
