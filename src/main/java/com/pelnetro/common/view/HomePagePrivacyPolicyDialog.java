/*
 * Shows a consent dialog for the privacy policy. Its text comes from an HTML asset with %appName%
 * replaced by the app name. Agreeing calls PrivacyPolicyAssist.aggress(). A first refusal
 * dismisses the dialog and builds a second, firmer prompt, and refusing that one finishes the
 * Activity. Both dialogs carry a second text line with a clickable 《隐私政策》 link to the policy page.
 * isShow is set on the first show() and never cleared, so each instance runs show() at most once.
 */
package com.pelnetro.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.agreement.PrivacyPolicyAssist;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.utils.FileUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;

public class HomePagePrivacyPolicyDialog {
    private CustomDialog customDialog ;
    /**
     * This text must appear inside tipMessage, because the clickable span's range is found with
     * indexOf.
     */
    private String clickMessage = "《隐私政策》";
    private String againTipMessage = "您的信息仅用于为您提供服务，【%appName%】会坚决保障您的隐私信息安全。" +
            "\n若您仍不同意本隐私政策，很遗憾我们将无法继续为您提供更多服务。\n";
    private String tipMessage = ("您可以阅读完整版"+clickMessage+"了解详细信息");
    private String title = "温馨提示";
    private boolean isShow = false ;

    public HomePagePrivacyPolicyDialog() {
    }

    public void show(Context context) {
        if (isShow)
            return;
        isShow = true;
        String content = FileUtil.getFromAssets(context, "privacy_tips.html");
        // If the asset is missing or empty, the policy feature is disabled and no dialog appears,
        // but isShow is already true.
        if (StringUtils.isEmpty(content)) {
            PrivacyPolicyAssist.setEnable(false);
            return;
        }
        // Html.fromHtml drops the markup, leaving plain text for the dialog body.
        String message = Html.fromHtml(content).toString();
        message = message.replace("%appName%", StaticApplication.getAppName());
       setDialog(context,message,false);
    }
    public void setDialog(final Context context, String message,final boolean isAgain) {
        String negativeButton="不同意";
        String positiveButton="同意";
        // Reset on every call because the field still holds the title from any earlier call.
        title = "温馨提示";
        if(isAgain) {
            negativeButton="不同意并退出";
            positiveButton="同意并继续";
          title = "隐私政策提示";
        }
        // Kept in a field so showPolicyAgain can dismiss this dialog before building the next one.
        customDialog = new CustomDialog.Builder(context)
                .setLayoutId(R.layout.pop_privacy_policy_dialog_single_title)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In the second prompt, refusing finishes the Activity. With a
                        // non-Activity context nothing happens.
                        if(isAgain) {
                            if(context instanceof Activity) {
                                Activity activity=(Activity) context;
                                activity.finish();
                            }
                        }else {
                            // In the first prompt, refusing replaces this dialog with the second
                            // prompt.
                            showPolicyAgain(context);
                        }
                    }
                })
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrivacyPolicyAssist.with(context).aggress();
                    }
                })
                .create();
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        TextView msg = ((TextView) customDialog.findViewById(com.pelnetro.common.R.id.pop_dialog_content));
        // LinkMovementMethod lets the text view pass clicks on the spans in its text.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        msg.setText(message);
        SpannableStringBuilder ssb = new SpannableStringBuilder(tipMessage);
        // For "您可以阅读完整版《隐私政策》了解详细信息", the link starts at index 8 and the span covers 8..14, since
        // 《隐私政策》 is 6 characters long.
        int clickSttart = tipMessage.indexOf(clickMessage);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
               if(context instanceof  Activity) {
                   // With no network, the page opens through startAction with the
                   // secret_protocol.html name. Otherwise startPolicyPage gets the same name plus
                   // a URL built by CommonConfig.
                   if (!SystemUtils.isNetConnected(context)) {
                       ArticleDetailActivity.startAction((Activity) context, true, true, "secret_protocol.html", "隐私政策");
                   } else {
                       ArticleDetailActivity.startPolicyPage((Activity) context, true, "secret_protocol.html", "隐私政策", CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy-agreement"));
                   }
               }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the brand colour without an underline.
                ds.setColor(ContextCompat.getColor(context,R.color.brandColor));
                ds.setUnderlineText(false);
            }
        }, clickSttart, clickSttart +clickMessage.length(), 0);
        TextView messageTv = (TextView) customDialog.findViewById(com.pelnetro.common.R.id.pop_dialog_content2);
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from being shaded.
        messageTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        messageTv.setText(ssb);
    }
    private void showPolicyAgain(final Context context) {
        customDialog.dismiss();
        // The second prompt uses againTipMessage with the app name filled in, and isAgain=true
        // switches the title and buttons.
        String message = againTipMessage.replace("%appName%", StaticApplication.getAppName());
        setDialog(context,message,true);
    }
}
