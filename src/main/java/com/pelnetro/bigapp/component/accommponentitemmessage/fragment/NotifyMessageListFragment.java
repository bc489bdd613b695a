/*
 * Shows the user's notification messages in a pull-to-refresh list and opens a destination when
 * one is tapped. createFragment stores the ListParams built by getListParams in the fragment
 * arguments, so the base RecyclerViewFragment can request the list with the thirdId as default
 * parameters. The base class calls customRenderItem for each row and successCallBack after each
 * load; the first load also refreshes the message count badge. On a tap, onRecyclerViewItemClick
 * maps the row to a DTO and first offers it to a listener registered for its source type. If no
 * listener handles it, a switch on the source type either opens a screen directly or sets a router
 * URI, which is invoked after the switch; for workflow types the URI comes from getUri. Source
 * type 10052 is routed only after an HTTP check.
 */
package com.pelnetro.bigapp.component.accommponentitemmessage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accommponentitemmessage.R;
import com.pelnetro.bigapp.component.accommponentitemmessage.activity.BirthdayDialogActivity;
import com.pelnetro.bigapp.component.accommponentitemmessage.activity.PartyBirthdayDialogActivity;
import com.pelnetro.bigapp.component.accommponentitemmessage.badge.MessageCountUtils;
import com.pelnetro.bigapp.component.accommponentitemmessage.constant.ContactsUrl;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.detail.DiscoveryDetailActivity;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.module.message.MessageListenerManager;
import com.pelnetro.common.module.message.OnMessageClickListener;
import com.pelnetro.common.params.ThirdIdParams;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.entity.dto.user.notifymessage.UserNotifyMessageListDTO;

import java.util.List;

public class NotifyMessageListFragment extends RecyclerViewFragment {

    /**
     * Builds a list fragment whose ListParams are stored under the "params" key as a Serializable,
     * where the base list fragment can read them; mID becomes the thirdId sent with each list
     * request.
     */
    public static NotifyMessageListFragment createFragment(String mID) {
        NotifyMessageListFragment messageListFragment = new NotifyMessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", getListParams(ContactsUrl.LIST_MESSAGE_NOTIFY, R.layout.item_notify_message, mID));
        messageListFragment.setArguments(bundle);
        return messageListFragment;
    }

    /**
     * Fills a ListParams with the R.id class, the item layout and the service URL, then serializes
     * a ThirdIdParams holding mID to JSON for use as the default request parameters. It is public
     * and static, so other lists can reuse it with their own url and layout.
     */
    public static ListParams getListParams(String url, int layoutId, String mID) {
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(layoutId);
        listParams.setServiceUrl(url);
        ThirdIdParams thirdIdParams = new ThirdIdParams();
        thirdIdParams.setThirdId(mID);
        String json = GsonUtil.getJsonStr(thirdIdParams);
        listParams.setDefaultVisitorParams(json);
        return listParams;
    }

    @Override
    public String getEmptyTip() {
        // Text the base list shows when the service returns no messages.
        return mActivity.getString(R.string.blank_notify);
    }

    /**
     * Handles a tap on one message. A listener registered under the source type's decimal string
     * (for example 10034 becomes "10034") may take over. Otherwise each case either starts a
     * screen itself and returns, or sets uri for the router call after the switch, or leaves uri
     * empty so nothing opens.
     */
    @Override
    public void onRecyclerViewItemClick(View v, JsonObject jsonObject, int position) {
        UserNotifyMessageListDTO userNotifyMessageDTO = GsonUtil.jsonToBean(jsonObject, UserNotifyMessageListDTO.class);
        int sourceType = userNotifyMessageDTO.getSourceType();
        String sourceResourceId = userNotifyMessageDTO.getSourceResourceId();

        // 如果有具体点击事件处理就不再走默认方法
        OnMessageClickListener onMessageClickListener = MessageListenerManager.getInstance().getOnMessageClickListener(sourceType + "");
        if (onMessageClickListener != null) {
            // Only a true return stops the default handling; a false return falls through to the
            // switch as if no listener existed.
            if (onMessageClickListener.onClick(mActivity, sourceType, sourceResourceId, userNotifyMessageDTO)) {
                return;
            }
        }
        // Stays null when a case opens a screen itself or finds nothing to open; the router step
        // at the end skips a null or empty value.
        String uri = null;
        switch (sourceType) {
            // 工作流页面跳转，无对应页面时打开通知详情
            case 0:
            case 1000:
            case 5003:
            case 10036: {
                // The open params are parsed as a URL into JSON, and getUri maps its pageId to a
                // component page. A non-empty result breaks out to the router step. An empty
                // result or a parse exception falls through to the detail-intent path below.
                try {
                    JsonObject json = LinkUtils.urlToJsonObject(userNotifyMessageDTO.getOpenParams());
                    uri = getUri(json);
                    if (!TextUtils.isEmpty(uri)) {
                        break;
                    }
                } catch (Exception e) {
                }
                Intent intent = null;
                // For an http link, LinkUtils builds the intent from the open type and params, and
                // a null intent opens nothing. The "id" extra uses sourceResourceId, falling back
                // to the message id when that is empty.
                if (userNotifyMessageDTO.getOpenParams().startsWith("http")) {
                    intent = LinkUtils.getLinkIntent(mActivity, userNotifyMessageDTO.getOpenType() + "", userNotifyMessageDTO.getOpenParams());
                    if (intent == null) {
                        return;
                    }
                    if (StringUtil.isEmpty(sourceResourceId)) {
                        intent.putExtra("id", userNotifyMessageDTO.getId());
                    } else {
                        intent.putExtra("id", sourceResourceId);
                    }
                } else {
                    // Open params that are not an http link open the article detail screen with
                    // the message's own id.
                    intent = new Intent(mActivity, ArticleDetailActivity.class);
                    intent.putExtra("id", userNotifyMessageDTO.getId());
                }
                // Either screen receives ContactsUrl.MESSAGE_NOTIFY_DETAIL under KEY_URL.
                intent.putExtra("KEY_URL", ContactsUrl.MESSAGE_NOTIFY_DETAIL);
                if (intent != null) {
                    mActivity.startActivity(intent);
                }
                // uri is still unset here, so the router step after the switch does nothing for
                // this path.
                break;
            }
            case 10031:
            case 10032:
            case 10033:
                // The three types open the same publish page, and no id is passed.
                uri = "ACComponentItemSnapshot://activity/StartSnapshotPublishActivity";
                break;
            case 10034:
                // sourceResourceId is appended to the query as it is; for example, "42" gives
                // "...getSnapshotDetailActivity?id=42".
                uri = "ACComponentItemSnapshot://method/getSnapshotDetailActivity?id=" + sourceResourceId;
                break;
            case 10038:
                // Opens the discovery detail screen directly with the resource id and a URL
                // template holding a %1$s placeholder. It returns so the router step is skipped.
                DiscoveryDetailActivity.startAction(mActivity, userNotifyMessageDTO.getSourceResourceId(),
                        CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s"));
                return;
            case 10039:
                uri = "ACComponentItemElecSchoolBadge://method/getViewController";
                break;
            case 10044:
            case 10045:
                uri = "ACComponentItemBusiOpportunity://method/startPageFromNotify?id=" + sourceResourceId;
                break;
            case 10050:
                // 审核申请商协会记录的人
                String memberId = JsonObjectGetValueUtils.getString(LinkUtils.urlToJsonObject(userNotifyMessageDTO.getOpenParams()), "id", "");
                if (TextUtils.isEmpty(memberId)) {
                    return;
                }
                uri = "ACComponentItemTradeClub://method/openApplyJoinClub?memberId=" + memberId;
                break;
            case 10051:
                // 推客-查看商会
                String merchantId = JsonObjectGetValueUtils.getString(LinkUtils.urlToJsonObject(userNotifyMessageDTO.getOpenParams()), "id", "");
                if (TextUtils.isEmpty(merchantId)) {
                    return;
                }
                uri = "ACComponentItemTradeClub://method/openTradeClubDetail?merchantId=" + merchantId;
                break;
            case 10052:
                // 评价，在下方处理
                break;
            case 10072:
            case 10074:
            case 10075:
            case 10076:
            case 10077:
                // 我的商协会
                uri = "ACComponentItemTradeClub://method/startMyManagedClubPage";
                break;
            case 10073:
                // Unlike the neighbouring cases, this one does not test for an empty id, so an
                // empty club id still gives a uri ending in "id=".
                String clubId = JsonObjectGetValueUtils.getString(LinkUtils.urlToJsonObject(userNotifyMessageDTO.getOpenParams()), "id", "");
                uri = "ACComponentItemTradeClub://method/startClubEditPage?id=" + clubId;
                break;
            case 10078:
                uri = "ACComponentItemTradeClub://method/startMyManagedClubPage";
                break;
            case 10071:
                String mailId = JsonObjectGetValueUtils.getString(LinkUtils.urlToJsonObject(userNotifyMessageDTO.getOpenParams()), "id", "");
                if (TextUtils.isEmpty(mailId)) {
                    return;
                }
                uri = "ACComponentItemMailQZUnity://method/startDetailAction?id=" + mailId;
                break;
            case 10069:
                // 生日祝福
                String birthdayContent = JsonObjectGetValueUtils.getString(LinkUtils.urlToJsonObject(userNotifyMessageDTO.getOpenParams()), "content", "");
                if (TextUtils.isEmpty(birthdayContent)) {
                    return;
                }
                BirthdayDialogActivity.startAction(mActivity, birthdayContent);
                break;
            case 10070:
                // 党员生日祝福
                String content = JsonObjectGetValueUtils.getString(LinkUtils.urlToJsonObject(userNotifyMessageDTO.getOpenParams()), "content", "");
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                PartyBirthdayDialogActivity.startAction(mActivity, content);
                break;
            case 10100:
                // 值班管理
                String dateId = JsonObjectGetValueUtils.getString(LinkUtils.urlToJsonObject(userNotifyMessageDTO.getOpenParams()), "id", "");
                // A missing id, or the literal text "null", falls back to the current date
                // formatted as yyyy-MM-dd for selectDate; any other value is passed through
                // unchanged.
                if (TextUtils.isEmpty(dateId) || "null".equals(dateId)) {
                    uri = "ACComponentItemScheduleFuHaiTong://method/startCreateOnDutyAction?selectDate="
                            + DateUtil.getNowDateTime("yyyy-MM-dd");
                    break;
                }
                uri = "ACComponentItemScheduleFuHaiTong://method/startCreateOnDutyAction?selectDate=" + dateId;
                break;
            // These three types open nothing: uri stays null and the router step is skipped.
            case 10101:
            case 10102:
            case 10104:
                break;
            case 10067:
                // 信息反馈
                String helpId = JsonObjectGetValueUtils.getString(LinkUtils.urlToJsonObject(userNotifyMessageDTO.getOpenParams()), "id", "");
                if (TextUtils.isEmpty(helpId)) {
                    return;
                }
                uri = "ACComponentItemHelp://method/startHelpDetailAction?id=" + helpId;
                break;

            case 5001:
                // 5001, 5002 and 5005 call the same auth center method and differ only in the
                // moduleId query value.
                uri = "ACComponentItemAuthCenter://method/startPageFromNotify?moduleId=ACComponentItemAuthPersonal";
                break;
            case 5002:
                uri = "ACComponentItemAuthCenter://method/startPageFromNotify?moduleId=ACComponentItemAuthEnterprise";
                break;
            case 10063:
                String appealId = JsonObjectGetValueUtils.getString(LinkUtils.urlToJsonObject(userNotifyMessageDTO.getOpenParams()), "id", "");
                if (TextUtils.isEmpty(appealId)) {
                    return;
                }
                uri = "ACComponentItemAppeal://method/startDetail?id=" + appealId;
                break;
            case 5005:
                uri = "ACComponentItemAuthCenter://method/startPageFromNotify?moduleId=ACComponentItemAuthFace";
                break;

            case 10040:
            case 10041:
            case 10042:
            case 10043:
            case 10047:
                // All five meeting types share one route that carries sourceResourceId.
                uri = "ACComponentItemMeeting://method/startPageFromNotify?id=" + sourceResourceId;
                break;
            case 10037:
                // Empty open params open nothing. An http link is handed to
                // LinkUtils.handleAdLinks, and the method returns. Any other params are parsed,
                // and their "dayTime" value is sent as startTime together with sourceResourceId.
                if (StringUtil.isEmpty(userNotifyMessageDTO.getOpenParams())) {
                    break;
                }
                if (userNotifyMessageDTO.getOpenParams().startsWith("http")) {
                    LinkUtils.handleAdLinks(mActivity, userNotifyMessageDTO.getOpenParams());
                    return;
                }
                String startTime = JsonObjectGetValueUtils.getString(LinkUtils.urlToJsonObject(userNotifyMessageDTO.getOpenParams()), "dayTime", "");
                uri = "ACComponentItemSchedule://method/startPageFromNotify?id=" + sourceResourceId + "&startTime=" + startTime;
                break;
            case 10103:
                // The page URL is built from the service URL with "/rest" removed plus the boat
                // detail path and id, then opened through handleAdLinks; uri stays null.
                String boatId = JsonObjectGetValueUtils.getString(LinkUtils.urlToJsonObject(userNotifyMessageDTO.getOpenParams()), "id", "");
                LinkUtils.handleAdLinks(getActivity()
                        , CommonConfig.getServiceUrl().replace("/rest", "") + "/boat-search/boat-detail.html?id=" + boatId);
                break;
            default:
                // Any other type opens something only when its open params start with "http" or
                // "ACComponent". The intent gets the same id fallback and KEY_URL extra as the
                // workflow path; other params are ignored.
                if (userNotifyMessageDTO.getOpenParams().startsWith("http")
                        || userNotifyMessageDTO.getOpenParams().startsWith("ACComponent")) {
                    Intent intent = LinkUtils.getLinkIntent(mActivity, userNotifyMessageDTO.getOpenType() + "", userNotifyMessageDTO.getOpenParams());
                    if (intent == null) {
                        return;
                    }
                    if (StringUtil.isEmpty(sourceResourceId)) {
                        intent.putExtra("id", userNotifyMessageDTO.getId());
                    } else {
                        intent.putExtra("id", sourceResourceId);
                    }
                    intent.putExtra("KEY_URL", ContactsUrl.MESSAGE_NOTIFY_DETAIL);
                    mActivity.startActivity(intent);
                }
                break;
        }
        // Reads the evaluation fields from the open params, then requests HAS_EVALUATE_NEW with
        // the id appended, so navigation waits for the response. A null result opens the
        // evaluation form with these fields as query values and requestCode 11112; a non-null
        // result opens the evaluation list.
        if (sourceType == 10052) {
            JsonObject openParam = LinkUtils.urlToJsonObject(userNotifyMessageDTO.getOpenParams());
            final String id = JsonObjectGetValueUtils.getString(openParam, "id", "");
            final String itemObjectName = JsonObjectGetValueUtils.getString(openParam, "itemObjectName", "");
            final String departmentId = JsonObjectGetValueUtils.getString(openParam, "departmentId", "");
            final String departmentName = JsonObjectGetValueUtils.getString(openParam, "departmentName", "");
            // 获取评价组件内部跳转用的调查表ID
            final String evalTempRelId = JsonObjectGetValueUtils.getString(openParam, "evalTempRelId", "");
            // 跳转评价
            AppHttpResultHandler resultHandler = new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object o, JsonObject jsonObject) {
                    super.onSuccess(o, jsonObject);
                    String uri = "";
                    if (o == null) {
                        uri = "ACComponentItemEvaluate://method/startPage?evalTempId=" + evalTempRelId
                                + "&departmentId=" + departmentId + "&departmentName=" + departmentName
                                + "&itemObjectId=" + id + "&itemObjectName=" + itemObjectName + "&requestCode=11112";
                    } else {
                        // 跳转评价列表
                        uri = "ACComponentItemEvaluate://method/startEvaluateListPage";
                    }

                    // The router result is ignored; the call only opens the chosen page.
                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {

                        }
                    });
                }
            };
            AppHttpUtils.getJson(mActivity, ContactsUrl.HAS_EVALUATE_NEW + id, resultHandler);
        } else if (!StringUtil.isEmpty(uri)) {
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {

                }
            });
        }
    }

    private String getUri(JsonObject json) {
        String uri = "";
        String id = JsonObjectGetValueUtils.getString(json, "id", "");
        int pageId = JsonObjectGetValueUtils.getInteger(json, "pageId", -1);
        switch (pageId) {
            case 10062:
                uri = "ACComponentItemIssue://method/startDetailPage?id=" + id + "&needSign=false&signId=";
                break;
            case 10060:
                uri = "ACComponentItemReceiving://method/startDetailPage?id=" + id + "&needSign=false";
                break;
            case 10061:
                uri = "ACComponentItemSend://method/startDetailPage?id=" + id + "&needSign=false";
                break;
            case 10046:
                uri = "ACComponentItemDocumentTransfer://method/startDetailPage?id=" + id;
                break;
            case 10066:
                uri = "ACComponentItemSchedule://method/startDetailPage?id=" + id;
                break;
            case 10080:
                uri = "ACComponentItemScheduleJiangLe://method/startDetailPage?id=" + id;
                break;
            case 10064:
                uri = "ACComponentThingsManage://method/startDetailPage?id=" + id + "&needSign=false&signId=&type=-100";
                break;
            case 10063:
                uri = "ACComponentAskForLeave://method/startDetailPage?id=" + id;
                break;
            case 10065:
                String otherId = "";
                // otherId is optional in the JSON. Without a non-empty otherId this page returns
                // "", and the caller falls back to opening the notification detail.
                if (json.get("otherId") != null) {
                    otherId = json.get("otherId").getAsString();
                }
                if (!TextUtils.isEmpty(otherId))
                    uri = "ACComponentItemNotificationManagement://method/startDetailPage?id=" + id + "&type=3" + "&otherId="
                            + otherId;
                break;
            case 10071:
                uri = "ACComponentItemMailQZUnity://method/startDetailAction?id=" + id;
                break;
            case 10082:
                uri = "ACComponentItemClockInQZUnityOA://method/startDetailPage?id=" + id;
                break;
        }
        return uri;
    }

    /**
     * Binds one row: the time, title and summary text, plus a cover image that is hidden when
     * there is no picture URL. The "more" view is visible only when the cover is hidden. A present
     * URL is formatted with a width of 720 before loading, using the 16:9 default drawable as
     * placeholder.
     */
    @Override
    public void customRenderItem(BaseViewHolder viewHolder, JsonObject jsonObject) {
        UserNotifyMessageListDTO userNotifyMessageDTO = GsonUtil.jsonToBean(jsonObject, UserNotifyMessageListDTO.class);
        viewHolder.setText(R.id.notify_message_showTime, userNotifyMessageDTO.getCreateTimeStr());
        viewHolder.setText(R.id.notify_message_title, userNotifyMessageDTO.getTitle());
        String picUrl = userNotifyMessageDTO.getCoverPicUrl();
        ImageView imageView = viewHolder.getView(R.id.notify_message_pic);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The image height is 16:9 of the display width minus 24dp; for example, a 1080px display
        // at 3x density gives 1080 - 72 = 1008 wide and 1008 * 9 / 16 = 567 high, with integer
        // division truncating.
        int width = wm.getDefaultDisplay().getWidth() - SystemUtils.dip2px(mContext, 24);
        layoutParams.height = width * 9 / 16;
        imageView.setLayoutParams(layoutParams);
        if (StringUtils.isEmpty(picUrl)) {
            imageView.setVisibility(View.GONE);
            viewHolder.setVisible(R.id.notify_message_more, true);
        } else {
            imageView.setVisibility(View.VISIBLE);
            picUrl = UniversalImageLoaderUtils.getFormatUrl(picUrl, 720);
            UniversalImageLoaderUtils.displayImage(picUrl, imageView, R.drawable.img_default_16_9);
            viewHolder.setVisible(R.id.notify_message_more, false);
        }
        viewHolder.setText(R.id.notify_message_content, userNotifyMessageDTO.getSummary());
    }

    /**
     * While isLoaded is false, the unread count is refreshed before the list is handled. On
     * success, the count refresh publishes a result with code 0 to the "showMessageCount" subject
     * of "ACComponentItemMessage", so subscribers can update their badge.
     */
    @Override
    public void successCallBack(List<JsonObject> dataLists) {
        if (!isLoaded) {
            MessageCountUtils.refresh(mContext, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object o, JsonObject jsonObject) {
                    super.onSuccess(o, jsonObject);
                    Subject<String> subject = SubjectTable.getInstance().getSubject("ACComponentItemMessage", "showMessageCount");
                    RouterCallback.Result result = new RouterCallback.Result(0, "推送成功", "");
                    subject.notify(result);
                }
            });
        }
        // The base class receives the rows without waiting for the count refresh, so the list
        // renders even if that request is slow or fails.
        super.successCallBack(dataLists);
    }
}
