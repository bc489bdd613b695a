/*
 * Shows one comment thread as a pull-to-refresh list: the row at layout position 0 is drawn as the
 * main comment and every later row as a reply to it. getBundle packs the row layout, the
 * comment-detail list URL and a JSON body holding the comment id into the "params" argument that
 * the RecyclerViewFragment base reads. customRenderItem turns each JSON row into a CommentListDTO
 * and hands it to renderItem, which wires reply taps and long-press deletes to CommitNewsFragment
 * helpers. A successful delete removes the row and reloads the list. The fragment stays registered
 * on the default EventBus from onCreate to onDestroy, so a posted CommentRefreshEvent of this
 * class also triggers a reload.
 */
package com.pelnetro.common.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.ServiceConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommemntNewsDetailFragment extends RecyclerViewFragment {

    /**
     * Created on the thread that builds the fragment; every rendered row shares it and passes it
     * on to CommitNewsFragment.replyContent.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the subscription lasts exactly as long as the
        // fragment; without that call the bus would keep a reference to a destroyed fragment and
        // keep delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * keywork is the comment id whose thread is listed; it ends up as the id in the request body
     * built by getBundle.
     */
    public static final CommemntNewsDetailFragment createNew(String keywork) {
        CommemntNewsDetailFragment personalWorksFragment = new CommemntNewsDetailFragment();
        personalWorksFragment.setArguments(getBundle(keywork));
        return personalWorksFragment;
    }

    /**
     * The list request body is a CommentParams with only its id set, serialized to JSON and stored
     * as the default visitor params; R.id.class is passed as the resource class alongside the
     * item_commit_detail row layout.
     */
    public static Bundle getBundle(String keywork) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_commit_detail);
        params.setServiceUrl(ServiceConfig.DISCOVERY_COMMENT_DETAIL_LIST);
        CommentParams commentParams = new CommentParams();
        commentParams.setId(keywork);
        String json = GsonUtil.getJsonStr(commentParams);
        params.setDefaultVisitorParams(json);
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }

    @Override
    public void autoRefresh() {
        // The inherited mParams is checked first, so an event or delete callback that arrives
        // before the list is set up does nothing instead of reloading.
        if (mParams != null) {
            reloadWithOutAnim();
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        // The row is re-serialized to a string and parsed again so renderItem can work with typed
        // getters instead of raw JSON keys.
        CommentListDTO articleListDTO = GsonUtil.jsonToBean(obj.toString(), CommentListDTO.class);
        CommemntNewsDetailFragment.this.renderItem(getActivity(), baseViewHolder, articleListDTO, handler);
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {

    }

    //根据不同的layoutPosition赋值不同的样式 0代表主评论 其余为赋值回复的内容样式
    private void renderItem(final Activity activity, BaseViewHolder baseViewHolder, final CommentListDTO commentListDTO, final Handler handler) {
        // Read once at bind time and captured by both delete callbacks, so deleteItem removes
        // whatever row held this position when the view was bound.
        final int position = baseViewHolder.getLayoutPosition();
        // Both branches set the visibility of item_view and item_commit_view because a recycled
        // holder may still show the other row type. Example: a holder bound at position 0 and
        // reused at position 3 hides item_view and shows item_commit_view.
        if (position == 0) {
            baseViewHolder.getView(R.id.item_view).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.item_commit_view).setVisibility(View.GONE);
            final ImageView imageView = (ImageView) baseViewHolder.getView(R.id.item_img);
            UniversalImageLoaderUtils.displayImage(commentListDTO.getPhotoUrl(), imageView, R.drawable.img_default_photo);
            // Appending "" turns a null nickname, time or content into the literal text "null"
            // instead of passing null to setText.
            baseViewHolder.setText(R.id.item_nick_name, commentListDTO.getNickname() + "");
            baseViewHolder.setText(R.id.item_date, commentListDTO.getShowTime() + "");
            baseViewHolder.setText(R.id.item_commit_content, commentListDTO.getContent() + "");
            baseViewHolder.setOnClickListener(R.id.comment_icon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommitNewsFragment.replyContent(activity, commentListDTO, handler);

                }
            });
            // For the main comment the whole row takes the long press; returning true consumes the
            // event, so no click follows it.
            baseViewHolder.convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    CommitNewsFragment.showDialog(commentListDTO, activity, new AppHttpResultHandler() {
                        @Override
                        public void onSuccess(Object result, JsonObject allResult) {
                            // The row is removed locally before autoRefresh, so it disappears even
                            // when the reload is skipped because mParams is null.
                            deleteItem(position);
                            autoRefresh();

                        }
                    });
                    return true;
                }
            });
        } else {
            baseViewHolder.getView(R.id.item_view).setVisibility(View.GONE);
            // Clears a row-level long press that a recycled holder may carry over from position 0;
            // reply rows take long presses on item_commit_view instead.
            baseViewHolder.convertView.setOnLongClickListener(null);
            baseViewHolder.getView(R.id.item_commit_view).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.item_comment_nick_name, commentListDTO.getNickname() + "");
            baseViewHolder.setText(R.id.item_comment_date, commentListDTO.getShowTime() + "");
            ImageView imageView = (ImageView) baseViewHolder.getView(R.id.item_comment_img);
            UniversalImageLoaderUtils.displayImage(commentListDTO.getPhotoUrl(), imageView, R.drawable.img_default_photo);
            TextView contentTV = (TextView) baseViewHolder.getView(R.id.item_comment_content);
            // A non-empty parent nickname sends the content through CommitNewsFragment so the
            // parent's name is styled; otherwise the plain content is set, and a null content
            // leaves the TextView empty.
            if (!TextUtils.isEmpty(commentListDTO.getParentNickname())) {//给回复文字设置颜色
                CommitNewsFragment.renderReplyParentNameContent(activity, contentTV, commentListDTO, false);
            } else {
                contentTV.setText(commentListDTO.getContent());
            }
            baseViewHolder.setOnClickListener(R.id.item_commit_view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommitNewsFragment.replyContent(activity, commentListDTO, handler);
                }
            });

            baseViewHolder.setOnLongClickListener(R.id.item_commit_view, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    CommitNewsFragment.showDialog(commentListDTO, activity, new AppHttpResultHandler() {
                        @Override
                        public void onSuccess(Object result, JsonObject allResult) {
                            deleteItem(position);
                            autoRefresh();
                        }
                    });

                    return true;
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(CommentRefreshEvent event) {
        autoRefresh();
    }

    public interface ContentOnclickListener {
        void Onclick();
    }

    /**
     * Carries no data; posting an instance is the whole signal to reload.
     */
    public static class CommentRefreshEvent {
        public CommentRefreshEvent() {
        }
    }
}
