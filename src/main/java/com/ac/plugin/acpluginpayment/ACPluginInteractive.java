/*
 * Serves page requests for modal dialogs, action sheets, toasts and loading indicators. Each
 * public method takes a String array whose first element is a JSON object. The modal and the
 * action sheet also need a callback id in the second element, which they parse as an int and
 * answer through callbackToJs. Dialogs are built by the shared DialogUtils instance. Apart from
 * the plain system toast, toasts and spinners are KProgressHUD indicators kept in the single hud
 * field. The success and spinner paths dismiss whatever hud holds before replacing it, and
 * hideToast and hideLoading both dismiss the current indicator, whichever method created it.
 */
package com.ac.plugin.acpluginpayment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ac.plugin.acpluginpayment.customtoast.KProgressHUD;
import com.ac.plugin.acpluginpayment.dialog.DialogUtils;
import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.EBrowserView;
import com.selvono.plugin.acplugininteractive.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACPluginInteractive extends ACPluginBase {

    /**
     * 弹框
     */
    String showModalId = null;
    private boolean isBlackTextColor;
    /**
     * Kept across calls: showActionSheet overwrites it only when it receives both the JSON and an
     * id; otherwise the sheet uses the previous call's value, which starts false.
     */
    private boolean showCancel;


    public ACPluginInteractive(Context inContext, EBrowserView inParent) {
        super((ACBrowserActivity) inContext, inParent);
    }

    /**
     * The indicator most recently shown; every show path assigns it, and the hide methods,
     * scheduleDismiss and the progress runnable read it.
     */
    private KProgressHUD hud;







    /**
     * Advances the determinate ring one step every 50 ms after a first delay of 100 ms, reaching
     * 100 after about 100 + 99 × 50 = 5050 ms; hud must already be assigned because the runnable
     * reads it.
     */
    private void simulateProgressUpdate() {
        hud.setMaxProgress(100);


        // A Handler built with no arguments posts to the calling thread's Looper, so this must run
        // on a thread that has one.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            int currentProgress = 0;

            @Override
            public void run() {
                currentProgress++;
                // The field is read at each tick, so if hud is replaced before the count finishes,
                // the newer indicator receives the remaining steps.
                hud.setProgress(currentProgress);
                if (currentProgress < 100) {
                    handler.postDelayed(this, 50); // 50ms
                }
            }
        }, 100);
    }


    public void showModal(String[] parm) {

        // Both the JSON and the callback id are required; with fewer elements no dialog appears
        // and the page gets no reply.
        if (parm==null || parm.length<=1){
            return;
        }
        // The id is also kept locally, so each dialog answers through its own id.
        showModalId=parm[1];
        final String modalId = parm[1];

        String json = parm[0];

        try {
            JSONObject object = new JSONObject(json);

            String title = object.optString("title");

            String content  = object.optString("content");

            // Defaults to true when the key is absent; the text fields default to empty strings
            // through optString, and empty texts hide their part of the dialog.
            boolean ShowCancel = object.optBoolean("showCancel", true);

            String cancelText = object.optString("cancelText");

            String cancelColor = object.optString("cancelColor");

            String confirmText = object.optString("confirmText");

            String confirmColor = object.optString("confirmColor");

            // The page receives {"confirm":true} when the confirm button is tapped and
            // {"cancel":true} when the cancel button is tapped, each on this call's id.
            DialogUtils.getInstance().showCodeScleDialog(mContext, title, content,
                    ShowCancel, cancelText, cancelColor, confirmText, confirmColor, new DialogUtils.CommentDialogInterface() {
                        @Override
                        public void success() {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("confirm",true);

                                callbackToJs(Integer.parseInt(modalId),
                                        false, 0, jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void cancel() {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("cancel",true);
                                callbackToJs(Integer.parseInt(modalId),
                                        false, 0, jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 显示Toast 的方法
     */
    public void showToast(String[] parm) {
        if (parm == null || parm.length <= 0) {
            return;
        }
        String json = parm[0];

        try {
            JSONObject object = new JSONObject(json);
            String title = object.optString("title");
            String icon = object.optString("icon");
            // optLong gives 0 when duration is missing, and the branches below treat 0 as the
            // default duration.
            long duration = object.optLong("duration");


            // An empty or missing title shows nothing at all, whatever the icon.
            if (TextUtils.isEmpty(title)){

                return;

            }

            // No icon and no duration gives a short system toast; an icon with duration 0 uses
            // 1500 ms; an icon with a positive duration uses that many milliseconds. Only the
            // icons success and loading display anything, and a duration without an icon, or a
            // negative one, shows nothing. Example: {"title":"Saved","icon":"success"} leads to
            // showSuccessToast("Saved", 1500).
            if (TextUtils.isEmpty(icon) && duration==0){
                shouNativeToast(title);
            }else if(!TextUtils.isEmpty(icon) && duration==0){
                if (icon.equals("success")){
                    showSuccessToast(title,1500);
                }
                if (icon.equals("loading")){
                    showLoginToast(title,1500);
                }

            }else if(!TextUtils.isEmpty(icon) && duration>0){
                if (icon.equals("success")){
                    showSuccessToast(title,duration);
                }
                if (icon.equals("loading")){
                    showLoginToast(title,duration);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores its argument and dismisses whatever indicator hud holds, so it also closes a loading
     * spinner.
     */
    public void hideToast(String[] parm) {
        if (hud!=null){
            hud.dismiss();
        }

    }


    /**
     * Shows a determinate ring and then starts simulateProgressUpdate, which needs hud assigned
     * first because its runnable reads the field.
     */
    private void shouAliToast(String title) {
        hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(title)
                .setCancellable(true)
                .setMaxProgress(100)
                .show();

        // 模拟进度更新
        simulateProgressUpdate();

    }


    private void shouAliToast(String title, String[] arr) {
        hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(title)
                .setCancellable(true)
                .setMaxProgress(100)
                .show();

        // 模拟进度更新
        simulateProgressUpdate();


    }


    /**
     * Shows a spinner labelled with text (empty when absent) and no timer; it stays until
     * hideLoading or hideToast runs, a newer indicator replaces it, or the user cancels it.
     */
    public void showLoading(String[] parm) {
        if (parm == null || parm.length <= 0) {
            return;
        }

        String json = parm[0];
        try {
            JSONObject object = new JSONObject(json);
            String text = object.optString("text");
            showLoginToast(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void hideLoading(String[] parm) {
        if (hud!=null){
            hud.dismiss();
        }

    }


    /**
     * The sheet listener reads this when a row is tapped, not when the sheet opens, so a tap
     * answers on the id from the most recent showActionSheet call.
     */
    private String bootomSheetParamsId;
    public void showActionSheet(String[] parm) {
        JSONArray itemList=null;
        String itemColor=null;
        if (parm != null && parm.length > 1) {
            String json = parm[0];
            bootomSheetParamsId = parm[1];
            JSONObject object = null;
            try {
                object = new  JSONObject(json);

                // The substring test runs on the raw text, and optJSONArray yields null if the
                // value is not an array.
                if(json.contains("itemList")){
                    itemList = object.optJSONArray("itemList");
                }

                if(!json.contains("itemColor")){
                    isBlackTextColor = true;

                }else {
                    itemColor = object.optString("itemColor");
                }

                if (!object.has("showCancel")){
                    showCancel = true;
                }else {
                    showCancel = object.optBoolean("showCancel");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Tapping row n sends {"index":"n"} with the index as a string; for example, the second
        // row sends {"index":"1"}.
        DialogUtils.getInstance().showBottomSheet(mContext,itemList, itemColor,showCancel, new DialogUtils.BootSheetInterface() {
            @Override
            public void setPosition(int postion) {
                JSONObject object = new JSONObject();
                try {
                    object.put("index", "" + postion);
                    callbackToJs(Integer.parseInt(bootomSheetParamsId), false,  object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }







    private void shouNativeToast(String content) {
        Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
    }

    // 显示成功的自定义Toast
    private void showSuccessToast(String content, long duration) {
        // 创建成功图标
        ImageView successIcon = new ImageView(mContext);
        // 设置成功图标的资源

        successIcon.setBackgroundResource(R.drawable.check);

        // Closing the old indicator first keeps this path from stacking indicators on screen.
        if (hud!=null){
            hud.dismiss();
        }
        hud = KProgressHUD.create(mContext)
                .setCustomView(successIcon)
                .setLabel(content)
                .show();
        // A zero duration falls back to 1500 ms, the same default showToast already substitutes.
        if (duration==0){
            scheduleDismiss(1500);
        }else {
            scheduleDismiss(duration);
        }

    }


    // 显示加载进度条
    private void showLoginToast(String content, long duration) {
        // 创建自定义进度条
        if (hud!=null){
            hud.dismiss();
        }
        hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(content)
                .setCancellable(true)
                .show();
        // Unlike the single-argument overload used by showLoading, this spinner closes itself
        // after duration milliseconds.
        scheduleDismiss(duration);
    }

    // 显示加载进度条
    private void showLoginToast(String content) {
        // 创建自定义进度条
        if (hud!=null){
            hud.dismiss();
        }
        hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(content)
                .setCancellable(true)
                .show();

    }

    // 显示加载进度条
    private void showLoginToast(String content,String [] ary) {
        // 主题色对应的颜色值 (ARGB)
        int themeColor = Color.argb(Integer.parseInt(ary[0]),Integer.parseInt(ary[1]), Integer.parseInt(ary[2]), Integer.parseInt(ary[3]));


        // 创建自定义进度条
        hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(content)
                .setCancellable(true)
                .setWindowColor(themeColor)
                .show();
    }

// 计划自动关闭进度条和提示
    private void scheduleDismiss(long duration) {
        // The Runnable dismisses the indicator that was current when the timer was set.
        final KProgressHUD shown = hud;
        // The dismissal runs after duration milliseconds on the calling thread's Looper; a newer
        // indicator shown in the meantime is not affected.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shown!=null)
                {
                    shown.dismiss();
                }
            }
        }, duration);

    }



    @Override
    protected boolean clean() {
        return false;
    }
}
