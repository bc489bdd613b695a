/*
 * Runs the daily sign-in: it logs a start event through the router's statistics component, POSTs
 * to the sign-in endpoint, and on the response logs a success or failure event before passing the
 * outcome on to the caller's handler. On success the parsed SignInDTO also drives showSignDialog,
 * which fills a full-screen dialog with the points just earned, the streak length and a row of
 * per-day rewards. Statistics calls go through ACRouter URIs with empty callbacks, so their
 * results are ignored.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.api;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.R;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.SignInDTO;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.SignInDayDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.List;

/**
 * <p>签到api</p>
 */
public class SignInApi {


    /**
     * 签到
     *
     * @param appHttpResultHandler
     */
    public static void signIn(final Activity mContext, final AppHttpResultHandler appHttpResultHandler) {
        // 开始签到
        String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=START_SIGN_IN&extraParamsJsonStr=";
        // Fired before the request, so a start event is logged even when the request later fails.
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(eventUrl), new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
        });
        String url = CommonConfig.getUrl("/tongplatform/business/mall/v2/task/sign-in");
        // The body is a bare BaseParams; nothing specific to sign-in is sent.
        AppHttpUtils.postJson(mContext, url, new BaseParams(), new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // A null result, or one Gson cannot map to SignInDTO, ends the callback silently:
                // no event, no dialog, and the caller's handler is not called.
                if (result == null) {
                    return;
                }
                SignInDTO userSignInDTO = GsonUtil.jsonToBean(result.toString(), SignInDTO.class);
                if (userSignInDTO == null) {
                    return;
                }
                // 签到成功
                JsonObject jsonObject = new JsonObject();
                // The streak length is the only field sent with the success event, e.g.
                // {"sequentCount":3} appended to the URI.
                jsonObject.addProperty("sequentCount", userSignInDTO.getSequentCount());
                String jsonParams = GsonUtil.getJsonStr(jsonObject);
                String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=SIGN_IN_SUCCESS&extraParamsJsonStr=" + jsonParams;
                ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(eventUrl), new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                });

                // The dialog is shown on the Activity that started the sign-in, before the caller
                // is notified.
                showSignDialog(mContext, userSignInDTO);
                if (appHttpResultHandler != null) {
                    appHttpResultHandler.onSuccess(result, allResult);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // 签到失败
                JsonElement jsonElement = allResult.get("message");
                // The failure event is logged only when the response has a non-null message; the
                // caller is notified either way.
                if (jsonElement != null && !jsonElement.isJsonNull()) {
                    String message = jsonElement.getAsString();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("message", message);
                    String jsonParams = GsonUtil.getJsonStr(jsonObject);
                    String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=SIGN_IN_FAIL&extraParamsJsonStr=" + jsonParams;
                    ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(eventUrl), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                }
                if (appHttpResultHandler != null) {
                    appHttpResultHandler.onFail(allResult);
                }
                // Returning super's result keeps the base handler's default failure behaviour
                // after this logging.
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                // 签到失败
                JsonElement jsonElement = allResult.get("message");
                // Same as onFail, except that a missing message is still logged, using the fixed
                // text 无网络 (no network).
                if (jsonElement != null && !jsonElement.isJsonNull()) {
                    String message = jsonElement.getAsString();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("message", message);
                    String jsonParams = GsonUtil.getJsonStr(jsonObject);
                    String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=SIGN_IN_FAIL&extraParamsJsonStr=" + jsonParams;
                    ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(eventUrl), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                }else {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("message", "无网络");
                    String jsonParams = GsonUtil.getJsonStr(jsonObject);
                    String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=SIGN_IN_FAIL&extraParamsJsonStr=" + jsonParams;
                    ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(eventUrl), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                }
                if (appHttpResultHandler != null) {
                    // System failures go to the caller's onSysFail, not onFail, so the caller can
                    // tell the two cases apart.
                    appHttpResultHandler.onSysFail(allResult);
                }
                return super.onSysFail(allResult);
            }
        });

    }

    /**
     * Builds the result dialog from dialog_sign_in; the layout has to provide every id looked up
     * here, since each view is used right after findViewById.
     */
    private static void showSignDialog(Activity activity, SignInDTO userSignInDTO) {
        final Dialog mSignUpDialog = new Dialog(activity, R.style.CustomDialogActivity);
        mSignUpDialog.setContentView(R.layout.dialog_sign_in);
        final Window window = mSignUpDialog.getWindow();
        TextView currentAddTV = (TextView) window.findViewById(R.id.current_add_tv);
        // Shown with a leading plus sign, e.g. 5 points becomes "+5".
        currentAddTV.setText("+" + userSignInDTO.getAddIntegral());

        TextView infoTV = (TextView) window.findViewById(R.id.sign_up_info_tv);
        int signDayCount = userSignInDTO.getSequentCount();
        String info = "已连续签到<font color='#ff6c00'>" + signDayCount + "</font>天，明日签到可领<font color='#ff6c00'>" + userSignInDTO.getNextDayIntegral() + "</font>积分";
        // Html.fromHtml renders the font tags so the streak count and tomorrow's points appear in
        // orange.
        infoTV.setText(Html.fromHtml(info));

        LinearLayout listLL = (LinearLayout) window.findViewById(R.id.sign_up_list_ll);
        int childCount = listLL.getChildCount();
        List<SignInDayDTO> list = userSignInDTO.getList();
        boolean findCheck = false;
        // Only even-index children of sign_up_list_ll are filled, child i taking list entry i / 2,
        // and odd-index children are skipped. The list must therefore hold at least (childCount +
        // 1) / 2 entries, e.g. 7 children need 4.
        for (int i = 0; i < childCount; i++) {
            if (i % 2 == 0) {
                SignInDayDTO option = list.get(i / 2);
                boolean checked = option.isChecked();
                LinearLayout childLL = (LinearLayout) listLL.getChildAt(i);
                TextView addTV = (TextView) childLL.findViewById(R.id.add_tv);
                addTV.setText(option.getIntegral());
                TextView dateTV = (TextView) childLL.findViewById(R.id.date_tv);
                dateTV.setText(option.getName());
                if (checked) {
                    findCheck = true;
                    addTV.setSelected(true);
                }
                // findCheck stays true once a checked day is seen, so every day before the first
                // checked one is disabled while that day and all later ones stay enabled. With
                // checked flags [false, false, true, false], days 0 and 1 are disabled, day 2 is
                // selected and day 3 stays enabled.
                if (!findCheck) {
                    addTV.setEnabled(false);
                }
            }
        }

        // Tapping either the outer layout or the close button dismisses the dialog.
        window.findViewById(R.id.sign_up_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignUpDialog.dismiss();
            }
        });
        window.findViewById(R.id.close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignUpDialog.dismiss();
            }
        });
        // Zero decor padding plus MATCH_PARENT width and height make the dialog window cover the
        // whole screen, with its content centered.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        mSignUpDialog.show();

    }
}
