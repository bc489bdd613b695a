/*
 * Shows a paged list of comments for one resource and draws each comment row with its nested
 * replies, using static helpers that other screens also call. createNew puts the resource id and
 * the list settings into the fragment arguments. The base list fragment then loads rows from the
 * comment-list service and hands each JSON row to customRenderItem, which converts it and calls
 * renderItem. Row actions go through replyContent (login check, input dialog, then replyComment)
 * and showDialog (copy, delete confirmation, report). Successful replies and deletes post
 * CommentRefreshEvent on EventBus; this fragment is registered for it between onCreate and
 * onDestroy and reloads its list when it arrives.
 */
package com.pelnetro.common.detail;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.ServiceConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.DialogUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新闻的评论 最终公用的评论
 */
public class CommitNewsFragment extends RecyclerViewFragment {


    /**
     * One handler is shared by every row drawn by this fragment and is passed on to the comment
     * input dialog. It is bound to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_luts_bory ;
    }

    @Override
    public String getEmptyTip() {
        return "来，客官请坐！";
    }

    @Override
    public View getEmptyView(int emptyLayoutId) {
        // Uses the fixed blank-tip layout whatever id is passed in. Tapping the blank view opens
        // the comment input only when the host is CommitListActivity; in any other host the click
        // does nothing.
        View view = super.getEmptyView(R.layout.recycler_view_blank_tip);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity instanceof CommitListActivity)
                    ((CommitListActivity) mActivity).comment();
            }
        });
        return view;
    }

    public interface ContentOnclickListener {
        void Onclick();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy sets the window in which
        // onEventMainThread can receive refresh events. Without the matching unregister, the bus
        // would keep a reference to the destroyed fragment and keep calling it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    /**
     * The argument is the id of the resource whose comments are listed. It ends up as the id field
     * of the default request params built by getBundle.
     */
    public static final CommitNewsFragment createNew(String keywork) {
        CommitNewsFragment personalWorksFragment = new CommitNewsFragment();
        personalWorksFragment.setArguments(getBundle(keywork));
        return personalWorksFragment;
    }


    /**
     * Builds the arguments bundle that the base list fragment reads under the key "params": the
     * row layout, the comment-list URL, and the resource id serialized to JSON as the default
     * request params.
     */
    public static Bundle getBundle(String keywork) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_new_commit);
        params.setServiceUrl(ServiceConfig.DISCOVERY_COMMENT_LIST);
        CommentParams defaultVisitorParams = new CommentParams();
        defaultVisitorParams.setId(keywork);
        params.setForbidDown(false);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(defaultVisitorParams));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }

    @Override
    public void autoRefresh() {
        // mParams is set by the base class. A refresh event that arrives before then does nothing
        // instead of reloading without a query.
        if (null != mParams) {
            reloadWithOutAnim();
        }
    }

    @Override
    public void customRenderItem(final BaseViewHolder baseViewHolder, JsonObject obj) {
        // Each row arrives as raw JSON and is parsed into CommentListDTO. This lets the fragment
        // and DiscoveryDetailCommentAdapter share the same renderItem.
        final CommentListDTO articleListDTO = GsonUtil.jsonToBean(obj.toString(), CommentListDTO.class);
        renderItem(getActivity(), baseViewHolder, articleListDTO, handler, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // Runs only after a delete of this top-level comment succeeds. The row position is
                // read at that moment, not when the row was bound, so earlier removals do not
                // point the delete at the wrong row.
                deleteItem(baseViewHolder.getLayoutPosition());
            }
        });
    }

    /**
     * Binds one comment row and rebuilds its reply block. appHttpResultHandler is called after
     * this comment's own delete succeeds and may be null, as DiscoveryDetailCommentAdapter passes.
     * Rows are recycled, so every view state and listener is set again on each bind.
     */
    public static void renderItem(final Activity activity, final BaseViewHolder baseViewHolder, final CommentListDTO commentListDTO, final Handler handler, final AppHttpResultHandler appHttpResultHandler) {
        baseViewHolder.setText(R.id.item_nick_name, commentListDTO.getNickname() + "");
        baseViewHolder.setText(R.id.item_commit_content, commentListDTO.getContent() + "");

        baseViewHolder.setText(R.id.item_date, "" + commentListDTO.getShowTime());
        CircleImageView imageView = baseViewHolder.getView(R.id.item_appeal_state_img);
        UniversalImageLoaderUtils.displayImage(commentListDTO.getPhotoUrl(), imageView, R.drawable.img_default_photo);

        // Only a hasTop value of exactly 1 shows the badge. Both branches set the visibility, so a
        // recycled row does not keep the badge from the comment it showed before.
        if (commentListDTO.getHasTop() == 1){
            baseViewHolder.setVisible(R.id.item_has_top_tv,true);
        }else {
            baseViewHolder.setVisible(R.id.item_has_top_tv,false);
        }

        // A long press anywhere on the row opens the copy/delete/report menu for this comment.
        // Returning false reports the long press as not consumed.
        baseViewHolder.convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showDialog(commentListDTO, activity, appHttpResultHandler);
                return false;
            }
        });


        baseViewHolder.setOnClickListener(R.id.comment_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the comment icon starts a reply whose parent is this top-level comment.
                replyContent(activity, commentListDTO, handler);
            }
        });


        LinearLayout replyLL = baseViewHolder.getView(R.id.reply_ll);
        // Clearing first is required because the holder may have shown another comment. Without
        // it, the old replies would stay and the new ones would be added after them.
        replyLL.removeAllViews();

        // A null or empty reply list hides the whole reply block.
        if (commentListDTO.getReplyCommentList() != null && commentListDTO.getReplyCommentList().size() > 0) {
            replyLL.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            for (final CommentListDTO dto : commentListDTO.getReplyCommentList()) {
                View itemView = layoutInflater.inflate(R.layout.item_new_commit_reply, replyLL, false);

                TextView contentTV = itemView.findViewById(R.id.reply_tv);

                // Replies that carry a parent nickname are drawn with the string that holds both
                // names. All others use the plain nickname-and-content string.
                if (!TextUtils.isEmpty(dto.getParentNickname())) {
                    renderReplyParentNameContent(activity, contentTV, dto, true);
                } else {
                    renderReplyNameContent(activity, contentTV, dto);
                }

                contentTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a reply answers that reply, so its id becomes the
                        // parentCommentId in replyComment.
                        replyContent(activity, dto, handler);
                    }
                });

                contentTV.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Reply deletes pass an empty success handler, so no row is removed here.
                        // Any refresh of the list comes from the CommentRefreshEvent posted by
                        // cancleCommitRequest.
                        showDialog(dto, activity, new AppHttpResultHandler() {
                            @Override
                            public void onSuccess(Object result, JsonObject allResult) {

                            }
                        });
                        // Returning true consumes the long press, so the tap listener on the same
                        // TextView does not also fire a reply.
                        return true;
                    }
                });

                replyLL.addView(itemView);
            }

            // When getMore is set, a footer is added that shows getReplyCount. For example, a
            // count of 12 gives the text 查看全部12条回复. Tapping the footer opens CommitDetailActivity
            // with this comment's id and resource id.
            if (commentListDTO.getMore()){
                View itemView = layoutInflater.inflate(R.layout.item_new_commit_reply_more, replyLL, false);
                TextView contentTV = itemView.findViewById(R.id.reply_more_count);
                contentTV.setText("查看全部"+commentListDTO.getReplyCount()+"条回复");

                replyLL.addView(itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommitDetailActivity.startActivity(activity,commentListDTO.getId(),commentListDTO.getResourceId());
                    }
                });
            }
        } else {
            replyLL.setVisibility(View.GONE);
        }

    }

    /**
     * 评论子信息
     *
     * @param activity
     * @param commentListDTO
     * @param handler
     */
    public static void replyContent(final Activity activity, final CommentListDTO commentListDTO, final Handler handler) {
        // When the user is not logged in, the login component is invoked through the router. Only
        // if it returns a non-null result with true data does replyContent run again from the top;
        // otherwise the flow ends here.
        if (!AppSessionUtils.getInstance().isLogin(activity)) {
            String uri = "ACComponentLogin://method/login";
            ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(uri), new RouterCallback<Boolean>() {
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    if (result == null || !result.getData()) {

                    } else {
                        replyContent(activity, commentListDTO, handler);
                    }
                }
            });
            return;
        }
        // Records a click event through the statistics component. The callback's result is not
        // used.
        String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=CLICK_COMMENT_FRAME&extraParamsJsonStr=";
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(eventUrl), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });

        // The prompt is the comment_input_tip_content string, with the target's nickname filled
        // into its format argument.
        DialogUtils.getInstance().showCommitDialog(activity, String.format(activity.getString(R.string.comment_input_tip_content), commentListDTO.getNickname()), handler, new DialogUtils.CommentContentDialogInterface() {
            @Override
            public void commetClick(final String content) {
                // Compares the target's author with the logged-in user. Replying to your own
                // comment shows a toast instead of posting. The dialog is dismissed in both cases.
                if (commentListDTO.getUserId().equals(AppSessionUtils.getInstance().getLoginInfo(activity).getUserId())){
                    ToastUtils.show(activity,"自己不能回复自己");
                }else {
                    replyComment(activity, commentListDTO, content);
                }
                DialogUtils.getInstance().disMissDialog();

            }


        });
    }

    /**
     * 回复评论内容
     *
     * @param activity
     * @param commentListDTO
     * @param content
     */
    public static void replyComment(final Activity activity, final CommentListDTO commentListDTO, final String content) {
        // The reply is posted as a new comment on the same resource, with parentCommentId set to
        // the id of the comment being answered.
        CommentParams commentParams = new CommentParams();
        commentParams.setResourceId(commentListDTO.getResourceId());
        commentParams.setParentCommentId(commentListDTO.getId());
        commentParams.setContent(content);
        AppHttpUtils.postJson(activity, ServiceConfig.DISCOVERY_COMMENT, GsonUtil.objectToJSON(commentParams), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                ToastUtils.show(activity, "评论成功");
                // Posts both event types, so subscribers to either one refresh after a successful
                // reply.
                EventBus.getDefault().post(new CommentRefreshEvent());
                EventBus.getDefault().post(new CommemntNewsDetailFragment.CommentRefreshEvent());
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return super.onSysFail(allResult);
            }
        });
    }


    /**
     * 弹出框
     *
     * @param activity
     * @param appHttpResultHandler
     */
    public static void showDialog(final CommentListDTO commentListDTO, final Activity activity, final AppHttpResultHandler appHttpResultHandler) {
        String secondText = "";
        // Only a logged-in user who wrote this comment gets the delete label as the second option.
        // Everyone else gets an empty second label.
        if (AppSessionUtils.getInstance().isLogin(activity) && commentListDTO.getUserId().equals(AppSessionUtils.getInstance().getLoginInfo(activity).getUserId())) {
            secondText = "删除";
        }

        DialogUtils.getInstance().showCancleCommitDialog(activity, "复制", secondText, "取消", new DialogUtils.CommentDialogInterface() {
            @Override
            public void commetClick(int type) {
                // Type codes from the dialog: 1 copies the content to the clipboard, 2 asks to
                // confirm a delete, and 4 records a report click and opens the report screen once
                // the login component reports success. Any other value does nothing.
                if (type == 1) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(commentListDTO.getContent());
                    Toast.makeText(activity, "复制成功", Toast.LENGTH_LONG).show();
                } else if (type == 2) {
                    // Calls the three-argument overload, which asks for confirmation and then
                    // deletes by id.
                    showDialog(activity, commentListDTO.getId(), appHttpResultHandler);
                } else if (type == 4){
                    String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=CLICK_REPORT&extraParamsJsonStr=";
                    ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(eventUrl), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                    String uri = "ACComponentLogin://method/login";
                    ACRouter.getACRouter().getmClient().invoke(activity,new ACUri(uri),new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            if (result != null && result.getData()) {
                                DiscoveryReportActivity.startAction(activity,commentListDTO.getId(),DiscoveryReportActivity.TYPE_COMMENT);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 回复评论
     *
     * @param activity
     * @param nameTV
     * @param commentListDTO
     */

    public static void renderReplyParentNameContent(final Activity activity, TextView nameTV, final CommentListDTO commentListDTO, boolean showNickName) {
        // When showNickName is false, the replier's name is left blank in the formatted text.
        // renderItem always passes true.
        String nickName = "";
        if (showNickName) {
            nickName = commentListDTO.getNickname();
        }

        // The positions of the spans are not fixed by the format string. They are found by
        // searching the formatted text for each part in turn.
        String content = String.format(activity.getResources().getString(R.string.comment_parent_content), nickName, commentListDTO.getParentNickname(), commentListDTO.getContent());


        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        // An exception thrown while placing spans is swallowed. The text is still set below, with
        // whatever spans were added before the failure.
        try {
            // When showNickName is false the nickname is not in the text, so no nickname span is
            // set, endIndex stays 0, and the parent search starts at the beginning.
            int index = showNickName ? content.indexOf(commentListDTO.getNickname()) : -1;
            int endIndex = 0;
            if (index >= 0) {
                endIndex = index + commentListDTO.getNickname().length();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(activity.getResources().getColor(R.color.linkColor));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                    }
                };
                // The nickname gets a clickable span in the link colour with no underline; its
                // click does nothing.
                spannableString.setSpan(clickableSpan, index, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }


            // The parent name is searched from the end of the nickname span, so a parent name
            // equal to the nickname does not land on the same characters. Not found gives -1.
            int parentIndex = content.indexOf(commentListDTO.getParentNickname(), endIndex);

            int parentEndIndex = 0;
            if (parentIndex >= 0) {
                parentEndIndex = parentIndex + commentListDTO.getParentNickname().length();
                // The parent name gets both a colour span and a clickable span that draws in the
                // same link colour.
                spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.linkColor)), parentIndex, parentEndIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan parentClickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(activity.getResources().getColor(R.color.linkColor));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {

                    }
                };
                spannableString.setSpan(parentClickableSpan, parentIndex, parentEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            }

            // The content is searched only after the parent name ends, so matching text inside a
            // name is skipped. Example: the parent name ends at 5, and the content is found at
            // offset 2 of the substring starting at 5, giving contentIndex 7.
            int contentIndex = content.substring(parentEndIndex).indexOf(commentListDTO.getContent()) + parentEndIndex;

            int contentEndIndex = commentListDTO.getContent().length() + contentIndex;


            // The content span draws in the dark text colour instead of the link colour, and its
            // click does nothing.
            ClickableSpan parentClickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(activity.getResources().getColor(R.color.textDark));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            };
            spannableString.setSpan(parentClickableSpan, contentIndex, contentEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // ClickableSpans respond to taps only when a movement method is set. Without it they
            // would still draw but ignore clicks.
            nameTV.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e) {
        }
        nameTV.setText(spannableString);
    }


    /**
     * 评论
     *
     * @param activity
     * @param nameTV
     * @param commentListDTO
     */

    public static void renderReplyNameContent(final Activity activity, TextView nameTV, final CommentListDTO commentListDTO) {
        // Same method as the parent variant, for replies that have no parent name. The nickname is
        // linked, and the search for the content starts where the nickname ends.
        String content = String.format(activity.getResources().getString(R.string.comment_content), commentListDTO.getNickname(), commentListDTO.getContent());


        SpannableString spannableString = new SpannableString(content);

        int index = content.indexOf(commentListDTO.getNickname());
        int endIndex = commentListDTO.getNickname().length() + index;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.linkColor));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        };
        spannableString.setSpan(clickableSpan, index, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Example: a nickname of length 4 found at 0 gives endIndex 4. Content found at offset 1
        // of the rest gives contentIndex 5, and contentEndIndex is 5 plus the content length.
        int contentIndex = content.substring(endIndex).indexOf(commentListDTO.getContent()) + endIndex;

        int contentEndIndex = commentListDTO.getContent().length() + contentIndex;

        ClickableSpan contentClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.textDark));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        };
        spannableString.setSpan(contentClickableSpan, contentIndex, contentEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        nameTV.setMovementMethod(LinkMovementMethod.getInstance());
        nameTV.setText(spannableString);
    }


    /**
     * Taps are handled by the listeners set in renderItem, so the base list's item click does
     * nothing here.
     */
    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
    }


    /**
     * Confirmation dialog for deleting the comment with the given id. Cancel does nothing; confirm
     * sends the delete request with the caller's handler.
     */
    public static void showDialog(final Activity activity, final String id, final AppHttpResultHandler appHttpResultHandler) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity)
                .setTitle("确定删除吗")
                .setMessage("")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancleCommitRequest(activity, id, appHttpResultHandler);
                    }
                });
        builder.create().show();
    }


    public static void cancleCommitRequest(final Activity activity, String id, final AppHttpResultHandler appHttpResultHandler) {

        // The comment id is appended straight onto the delete URL. On success the method shows a
        // toast, then calls the caller's handler if it is non-null, then posts CommentRefreshEvent
        // so a live list reloads.
        AppHttpUtils.deleteJson(activity, ServiceConfig.DISCOVERY_DELETE_COMMENT + id, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                ToastUtils.show(activity, "删除成功");
                if (appHttpResultHandler != null) {
                    appHttpResultHandler.onSuccess(result, allResult);
                }

                EventBus.getDefault().post(new CommentRefreshEvent());

            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return super.onFail(allResult);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommentRefreshEvent event) {
        autoRefresh();

    }


    /**
     * An empty marker event; its type alone signals that the comment list should reload.
     */
    public static class CommentRefreshEvent {
    }


}
