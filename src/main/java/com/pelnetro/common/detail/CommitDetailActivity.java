/*
 * Screen for one comment's detail: it hosts CommemntNewsDetailFragment for the thread and a
 * comment bar whose tap opens a dialog for a reply to that comment. startActivity puts the comment
 * id under "id" and the resource id under "KEY_DATA". The comment id selects the thread to list
 * and becomes the parent id of a new reply, and the resource id goes with it. A successful post
 * reloads the hosted fragment and posts a CommitNewsFragment.CommentRefreshEvent. If the user is
 * not logged in, the login route runs first, and a successful login replays the bar's click.
 */
package com.pelnetro.common.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.ServiceConfig;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.DialogUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class CommitDetailActivity extends CommonActivity {
    /**
     * Container view that inFragment fills with the thread fragment.
     */
    FrameLayout mFrameLayout;
    private String itemId;
    private String resourceId;
    /**
     * Created on the thread that runs the activity and passed to the comment dialog.
     */
    private Handler handler = new Handler();
    /**
     * Assigned in inFragment to the restored fragment or a new one; request's success callback
     * dereferences it, so inFragment must run in onCreate before any reply can be posted.
     */
    private CommemntNewsDetailFragment commentDetailFragment;
    private CommitNewsFragment commitNewsFragment;

    /**
     * id is the comment whose thread is shown and replied to; resourceId travels under the
     * "KEY_DATA" key.
     */
    public static void startActivity(final Activity activity, String id,String resourceId) {
            Intent intent = new Intent(activity, CommitDetailActivity.class);
            intent.putExtra("id", id);
        intent.putExtra("KEY_DATA",resourceId);
            activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置布局文件
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_commit_detail);
        setCenterTitle("评论详情");
        Intent intent = getIntent();
        // Either extra is null when the starting Intent lacks it; both values are passed on
        // unchecked.
        itemId = intent.getStringExtra("id");
        resourceId = intent.getStringExtra("KEY_DATA");
        //初始化控件
        initView();
        //初始化数据
        initData();
        // Runs after the extras are read, because createNew needs itemId.
        inFragment();
    }

    private void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.framelayout);
        TextView mCommit = (TextView) findViewById(R.id.edit_commit);
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comment(view);
            }
        });
    }

    private void initData() {

    }

    private void inFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // After the activity is recreated, the framework restores the fragment into the container,
        // so that fragment is reused rather than adding a second one on top of it.
        Fragment existing = fragmentManager.findFragmentById(R.id.framelayout);
        if (existing instanceof CommemntNewsDetailFragment) {
            commentDetailFragment = (CommemntNewsDetailFragment) existing;
            return;
        }
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        commentDetailFragment = CommemntNewsDetailFragment.createNew(itemId);
        fTransaction.add(R.id.framelayout, commentDetailFragment);
        fTransaction.commit();
    }

    /**
     * view is the comment bar; it is kept so that a successful login can call performClick and run
     * this same flow again.
     */
    public void comment(final View view) {
        // A statistics event goes out through the router before the dialog opens, and its callback
        // ignores the result.
        String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=CLICK_COMMENT_FRAME&extraParamsJsonStr=";
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(eventUrl), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {
            }
        });
        // The dialog opens with empty text, and commetClick receives whatever the user entered.
        DialogUtils.getInstance().showCommitDialog(this, "", handler, new DialogUtils.CommentContentDialogInterface() {
            @Override
            public void commetClick(String content) {
                if (!AppSessionUtils.getInstance().isLogin(mCommonActivity)) {
                    String uri =   "ACComponentLogin://method/login";
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(RouterCallback.Result<Boolean> result) {
                            // Only a non-null result whose data is true replays the click; the
                            // typed text is not kept, and the new dialog opens empty again.
                            if (result != null && result.getData().booleanValue()) {
                                view.performClick();
                            }
                        }

                    });

                }else {
                    // The post is started first, then the dialog is dismissed and the keyboard
                    // hidden, all before the response arrives.
                    request(content, itemId,resourceId);
                    DialogUtils.getInstance().disMissDialog();
                    SystemUtils.hideSoftInput(mCommonActivity, 0);
                }

            }
        });
    }

    /**
     * id is the parent comment id.
     */
    private void request(String content, String id,String resourceId) {
        // The comment id is sent as parentCommentId, which attaches the new comment to this
        // thread.
        CommentParams commentParams = new CommentParams();
        commentParams.setParentCommentId(id);
        commentParams.setResourceId(resourceId);
        commentParams.setContent(content);
        AppHttpUtils.postJson(mCommonActivity, ServiceConfig.DISCOVERY_COMMENT, GsonUtil.objectToJSON(commentParams),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        ToastUtils.show(mCommonActivity, "评论成功");
                        // Reloads this screen's list directly, then notifies subscribers of
                        // CommitNewsFragment.CommentRefreshEvent.
                        commentDetailFragment.reloadWithOutAnim();
                        EventBus.getDefault().post(new CommitNewsFragment.CommentRefreshEvent());
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        // Falls back to the default failure handling of AppHttpResultHandler.
                        return super.onFail(allResult);
                    }
                });
    }


}
