/*
 * Binds CommentListDTO items to the comment row layout through CommitNewsFragment.renderItem, so
 * rows look and act as they do in that fragment's list.
 */
package com.pelnetro.common.detail;

import android.app.Activity;
import android.os.Handler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.common.R;

import java.util.List;

/**
 * 评论
 */
public class DiscoveryDetailCommentAdapter extends BaseQuickAdapter<CommentListDTO, BaseViewHolder> {

    private Activity activity;

    private Handler handler;

    public DiscoveryDetailCommentAdapter(Activity activity,List<CommentListDTO> data,Handler handler) {
        super(R.layout.item_new_commit, data);
        this.activity=activity;
        this.handler=handler;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final CommentListDTO commentDTO) {



        // Passes null as the delete handler, so deleting a top-level comment here does not remove
        // its item from the adapter's data.
        CommitNewsFragment.renderItem(activity,baseViewHolder,commentDTO,handler,null);

    }

}
