/*
 * Forwards content to chat users or groups in three steps. A static starter puts the content and a
 * type code (1 news, 2 web page, 3 video meeting) in the Intent. Tapping a row opens a user or
 * group picker through the router, and the picker's ids come back to onActivityResult, which hands
 * them to share. share picks a builder by the type code, and each builder sends one router URI to
 * the chat component and closes the screen when it answers.
 */
package com.pelnetro.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.detail.ArticleDTO;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.Arrays;

/**
 * @describe: 转发
 */

public class ForwardActivity extends CommonActivity {

    private int mType = 0;// 转发的内容类型。1资讯，2H5，3视频会议
    private int mNewsType = 1;// 转发的资讯类型
    private ArticleDTO articleListDTO;

    /**
     * The article travels as a Serializable extra under "KEY_DATA", and newsType later becomes the
     * type parameter of the share URI.
     */
    public static void startAction(Context activity, int newsType,
                                   ArticleDTO articleListDTO) {
        Intent intent = new Intent(activity, ForwardActivity.class);
        intent.putExtra("KEY_DATA", articleListDTO);
        intent.putExtra("type", 1);
        intent.putExtra("newsType", newsType);
        activity.startActivity(intent);
    }

    /**
     * Every field is passed as a string extra and read back from the Intent only when the share
     * URI is built.
     */
    public static void startAction(Activity activity, String title,
                                   String content, String pic, String url, String h5Source) {
        Intent intent = new Intent(activity, ForwardActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", 2);
        intent.putExtra("content", content);
        intent.putExtra("pic", pic);
        intent.putExtra("url", url);
        intent.putExtra("h5Source", h5Source);
        activity.startActivity(intent);
    }

    /**
     * @param title     标题
     * @param num       会议号
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public static void startActionVideoMetting(Activity activity, String id, String title, String num,
                                               String startTime, String endTime) {
        // Type 3; the meeting id is put as well so the share URI can carry it.
        Intent intent = new Intent(activity, ForwardActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", 3);
        intent.putExtra("id", id);
        intent.putExtra("num", num);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        activity.startActivity(intent);
    }


    /**
     * Each code is sent in its picker URI and compared in onActivityResult to decide whether the
     * returned ids are users or groups.
     */
    private static final int FORWARD_USER_REQUEST_CODE = 10000;
    private static final int FORWARE_GROUP_REQUEST_CODE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward);
        setCenterTitle("选择");
        // Set only by the news starter; for the other types it is null, and only shareNews reads
        // it.
        articleListDTO = (ArticleDTO) getIntent().getSerializableExtra(
                "KEY_DATA");
        // 0 when started without a type, in which case share sends nothing.
        mType = getIntent().getIntExtra("type", 0);
        mNewsType = getIntent().getIntExtra("newsType", 1);
        initView();
    }

    private void initView() {

        findViewById(R.id.phone_book_rl).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the user picker, requiring at least one selection. The router
                        // callback is empty because the chosen ids come back through
                        // onActivityResult under the request code.
                        String uri = "ACComponentItemEntPhoneBook://activity/startEntSelectUsers?"
                                + "minCount=" + 1 + "&requestCode=" + FORWARD_USER_REQUEST_CODE;
                        ACRouter.getACRouter()
                                .getmClient()
                                .invoke(mCommonContext, new ACUri(uri),
                                        new RouterCallback<Boolean>() {
                                            @Override
                                            public void callback(
                                                    RouterCallback.Result<Boolean> result) {

                                            }
                                        });

                    }
                });
        findViewById(R.id.group_rl).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same flow as the user picker, but for groups and with the group request
                        // code.
                        String uri = "ACComponentItemIM://activity/startSelectGroups?"
                                + "minCount=" + 1 + "&requestCode=" + FORWARE_GROUP_REQUEST_CODE;
                        ACRouter.getACRouter()
                                .getmClient()
                                .invoke(mCommonContext, new ACUri(uri),
                                        new RouterCallback<Boolean>() {
                                            @Override
                                            public void callback(
                                                    RouterCallback.Result<Boolean> result) {

                                            }
                                        });

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data Intent decide whether to forward; a picker
        // closed without data leaves this screen open.
        switch (requestCode) {
            case FORWARD_USER_REQUEST_CODE:
                if (data != null) {
                    String[] userIds = data.getStringArrayExtra("newmembers");
                    share(userIds, mNewsType, false);
                }
                break;
            case FORWARE_GROUP_REQUEST_CODE:
                if (data != null) {
                    String[] groupIds = data.getStringArrayExtra("newGroups");
                    share(groupIds, mNewsType, true);

                }
                break;
        }
    }

    /**
     * 按内容类型转发到环信消息
     */
    private void share(String[] ids, int type, boolean isGroup) {

        // A type code other than 1, 2 or 3 sends nothing and leaves the screen open.
        switch (mType) {
            case 1:
                shareNews(articleListDTO, ids, type, isGroup);
                break;
            case 2:

                shareH5(ids, type, isGroup);
                break;
            case 3:
                shareVideoMetting(ids, isGroup);
                break;

        }
    }

    /**
     * 转发视频会议
     */
    private void shareVideoMetting(String[] ids, boolean isGroup) {

        // Ids are joined with Arrays.toString, so ["u1","u2"] is sent as "[u1, u2]". The other
        // values are appended as they come from the Intent, without URL encoding.
        String hxuri = "ACComponentItemIMHuanxin://mehtod/shareVideoMetting?"
                + "userIds=" + Arrays.toString(ids) + "&isGroup=" + isGroup
                + "&title=" + getIntent().getStringExtra("title") + "&num="
                + getIntent().getStringExtra("num") + "&startTime="
                + getIntent().getStringExtra("startTime") + "&endTime="
                + getIntent().getStringExtra("endTime") +
                "&id=" + getIntent().getStringExtra("id");
        ACRouter.getACRouter().getmClient()
                .invoke(mCommonContext, new ACUri(hxuri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(RouterCallback.Result<Boolean> result) {
                        // The toast is shown and the screen finished whenever the callback runs,
                        // without reading result.
                        ToastUtils.show(mCommonActivity, "转发成功");
                        finish();
                    }
                });
    }

    private void shareH5(String[] ids, int type, boolean isGroup) {

        // Same URI shape as the video meeting share, carrying the page's title, content, source
        // and picture.
        String hxuri = "ACComponentItemIMHuanxin://mehtod/shareH5?userIds="
                + Arrays.toString(ids) + "&isGroup=" + isGroup + "&title="
                + getIntent().getStringExtra("title") + "&content="
                + getIntent().getStringExtra("content") + "&h5Source="
                + getIntent().getStringExtra("h5Source") + "&pic="
                + getIntent().getStringExtra("pic") +
                "&id=" + getIntent().getStringExtra("id");
        ACRouter.getACRouter().getmClient()
                .invoke(mCommonContext, new ACUri(hxuri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(RouterCallback.Result<Boolean> result) {
                        ToastUtils.show(mCommonActivity, "转发成功");
                        finish();
                    }
                });
    }

    /**
     * 转发到环信图文信息
     */
    private void shareNews(ArticleDTO articleListDTO, String[] ids, int type,
                           boolean isGroup) {
        // The summary is turned from HTML into plain text on the DTO itself before serializing, so
        // "<b>Hi</b>" goes out as "Hi".
        articleListDTO.setSummary(Html.fromHtml(
                articleListDTO.getSummary()).toString());

        // The whole article goes into the URI as a JSON string, beside the user ids, title, news
        // type and group flag.
        String hxuri = "ACComponentItemIMHuanxin://mehtod/shareNews?"
                + "userIds=" + Arrays.toString(ids) + "&title="
                + articleListDTO.getTitle() + "&articleListDTO="
                + GsonUtil.getJsonStr(articleListDTO) + "&type=" + type
                + "&isGroup=" + isGroup;
        ACRouter.getACRouter().getmClient()
                .invoke(mCommonContext, new ACUri(hxuri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(RouterCallback.Result<Boolean> result) {
                        ToastUtils.show(mCommonActivity, "转发成功");
                        finish();
                    }
                });
    }
}
