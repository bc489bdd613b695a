/*
 * Reacts to a push message by its type code without waiting for a tap. Some codes notify a router
 * subject so that observers of another component hear of it. Some call another component through a
 * router URI, either with the whole payload as JSON or with no payload. Some open a dialog
 * activity filled from fields of the payload. Codes without a case, and several listed codes, do
 * nothing. The one static method keeps no state.
 */
package com.pelnetro.bigapp.component.accommponentitemmessage.push;

import android.content.Context;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accommponentitemmessage.activity.BirthdayDialogActivity;
import com.pelnetro.bigapp.component.accommponentitemmessage.activity.CustomDialogActivity;
import com.pelnetro.bigapp.component.accommponentitemmessage.activity.PartyBirthdayDialogActivity;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;

public class MessageUtils {

    /**
     * type must not be null, because a Java switch on a null String throws a NullPointerException;
     * the listed empty cases (5001, 5002, 5003, 10033, 10034, -1) and any unlisted code fall
     * through without effect.
     */
    public static void handleTipsMessage(Context context ,String type,String orderId,JsonObject data) {
        String url;
        switch (type){
            case "5001":
                break;
            case "2001":
                // Looks up the subject registered under this component and event name, and pushes
                // a result with code 0 to whoever observes it; the payload is not passed on.
                Subject<String> subject = SubjectTable.getInstance().getSubject("ACComponentItemMaterial", "notifyCreated");
                RouterCallback.Result result =  new RouterCallback.Result(0,"推送成功","");
                subject.notify(result);
                break;
            case "2002":
                // Same as 2001, but aimed at the subject of a different component.
                Subject<String> yunfileSubject = SubjectTable.getInstance().getSubject("ACComponentItemYunFile", "notifyCreated");
                RouterCallback.Result yunFileTesult =  new RouterCallback.Result(0,"推送成功","");
                yunfileSubject.notify(yunFileTesult);
                break;
            case "5002":
                break;
            case "10033":
                break;
            case "10034":
                break;
            case "10036":
                // 积分
                String addIntegralStr = JsonObjectGetValueUtils.getString(data, "addIntegral", "");
                String allIntegralStr = JsonObjectGetValueUtils.getString(data, "allIntegral", "");
                String infoStr = JsonObjectGetValueUtils.getString(data, "content", "");
                // Arguments go in this order: added points, total points, then the content text.
                CustomDialogActivity.startAction(context, addIntegralStr, allIntegralStr, infoStr);
                break;
            case "10037":
                // The whole payload is serialized to JSON and appended as the data query value of
                // a router URI for the schedule component; the callback ignores whatever result
                // comes back.
                url = "ACComponentItemSchedule://method/onReceiveTips?data=" + GsonUtil.getJsonStr(data);
                ACRouter.getACRouter().getmClient().invoke(context,new ACUri(url), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {

                    }
                });
                break;
            case "10056":
                // 消息提醒
                url = "ACComponentItemEntPhoneBookOrg://method/refreshMsgCount";
                ACRouter.getACRouter().getmClient().invoke(context,new ACUri(url), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {

                    }
                });
                break;
            case "5003":
                break;
            case "-1":
                break;
            case "10069":
                // 个人生日
                String birthdayContent = JsonObjectGetValueUtils.getString(data, "_content_", "");
                BirthdayDialogActivity.startAction(context,birthdayContent);
                break;
            case "10070":
                // 党员生日
                String content = JsonObjectGetValueUtils.getString(data, "_content_", "");
                PartyBirthdayDialogActivity.startAction(context,content);
                break;
            case "10047":
            // Two codes share this branch and forward the payload to the meeting component, in the
            // same way 10037 does for the schedule component.
            case "10041":
                url = "ACComponentItemMeeting://method/onReceiveTips?data=" +GsonUtil.getJsonStr(data);
                ACRouter.getACRouter().getmClient().invoke(context,new ACUri(url), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {

                    }
                });
                break;
        }
    }
}
