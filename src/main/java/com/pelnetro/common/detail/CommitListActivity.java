/*
 * Screen that lists the comments on one resource through CommitNewsFragment, with a comment bar
 * that opens a dialog for a new comment. The resource id arrives as the Intent extra "id"; it
 * creates the list fragment and is sent as the resourceId of each new comment. When the user is
 * not logged in, the entered text is held by the login callback and posted once login reports
 * success, so it does not need to be typed again. A successful post refreshes the list only by
 * posting CommitNewsFragment.CommentRefreshEvent.
 */
package com.pelnetro.common.detail;

import android.os.Bundle;
import android.os.Handler;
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

public class CommitListActivity extends CommonActivity {
    FrameLayout mFrameLayout;
    private String itemId;


    /**
     * Created on the thread that runs the activity and passed to the comment dialog.
     */
    private Handler handler = new Handler();
    /**
     * Assigned in inFragment to the restored list fragment or a newly created one.
     */
    private CommitNewsFragment commentListFragment;
    private CommitNewsFragment commitNewsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置布局文件
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_commit_detail);
        setCenterTitle("评论");
        // The resource whose comments are listed; null when the extra is missing.
        itemId = getIntent().getStringExtra("id");
        //初始化控件
        initView();
        //初始化数据
        initData();
        // Runs after itemId is read, because createNew takes it.
        inFragment();
    }

    private void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.framelayout);
        TextView mCommit = (TextView) findViewById(R.id.edit_commit);
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               comment();
            }
        });
    }

    private void initData() {

    }

    private void inFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // A recreated activity already holds the restored list, so no second one is added.
        if (fragmentManager.findFragmentById(R.id.framelayout) instanceof CommitNewsFragment) {
            commentListFragment = (CommitNewsFragment) fragmentManager.findFragmentById(R.id.framelayout);
            return;
        }
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        commentListFragment = CommitNewsFragment.createNew(itemId);
        fTransaction.add(R.id.framelayout, commentListFragment);
        fTransaction.commit();
    }

    public void comment(){
        // A statistics event goes out through the router before the dialog opens, and its callback
        // ignores the result.
        String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=CLICK_COMMENT_FRAME&extraParamsJsonStr=";
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(eventUrl), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {
            }
        });
        DialogUtils.getInstance().showCommitDialog(this, "", handler, new DialogUtils.CommentContentDialogInterface() {
            @Override
            public void commetClick(final String content) {
            if (!AppSessionUtils.getInstance().isLogin(mCommonActivity)) {
                String uri =   "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(RouterCallback.Result<Boolean> result) {
                        // On a true login result the saved text is posted and the dialog and
                        // keyboard are closed; a null or false result does nothing further here.
                        if (result != null && result.getData().booleanValue()) {
                            request(content,itemId);
                            DialogUtils.getInstance().disMissDialog();
                            SystemUtils.hideSoftInput(mCommonActivity,0);
                        }
                    }

                });

            }else {
                // Both close steps run right after the request is started, before its response
                // arrives.
                request(content,itemId);
                SystemUtils.hideSoftInput(mCommonActivity,0);
                DialogUtils.getInstance().disMissDialog();
            }

            }
        });
    }
    /**
     * id is sent only as resourceId; unlike a reply from the detail screen, no parentCommentId is
     * set.
     */
    private void request(String content, String id) {
        CommentParams commentParams = new CommentParams();
        commentParams.setResourceId(id);
        commentParams.setContent(content);
        AppHttpUtils.postJson(mCommonActivity, ServiceConfig.DISCOVERY_COMMENT, GsonUtil.objectToJSON(commentParams),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        ToastUtils.show(mCommonActivity, "评论成功");
                        // This event is the screen's only refresh path; it holds no direct reload
                        // call.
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
