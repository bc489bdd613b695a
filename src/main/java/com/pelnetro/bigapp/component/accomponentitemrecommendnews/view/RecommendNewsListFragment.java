/*
 * Concrete list fragment used by RecommendNewsListActivity. The inherited RecyclerViewFragment
 * handles loading and paging of items. This class renders each item by converting its JsonObject
 * to an ArticleListDTO and handing it to NewsViewWrapper.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.component.accomponentitemrecommendnews.R;

public class RecommendNewsListFragment extends RecyclerViewFragment {
    private String baseUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Read before the super call, from the arguments set by the activity; the key matches
       // RecommendNewsListActivity.KEY_URL.
       baseUrl = getArguments().getString("KEY_URL");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
        ArticleListDTO dto = GsonUtil.jsonToBean(t.toString(), ArticleListDTO.class);
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        // Each row arrives as raw JSON and is converted to the shared article DTO, so
        // NewsViewWrapper renders it the same way as other news lists.
        ArticleListDTO articleListDTO = GsonUtil.jsonToBean(obj.toString(), ArticleListDTO.class);
        // The read-handling flag comes from a string resource and is on only when the text is
        // exactly "true"; any other value turns it off.
        String handleReadStr = mContext.getString(R.string.recommend_news_handle_read);
        boolean handleRead = "true".equals(handleReadStr);
        NewsViewWrapper wrapper = new NewsViewWrapper(mContext, handleRead);
        wrapper.renderView(articleListDTO, baseViewHolder.itemView, baseViewHolder.getAdapterPosition(), "");

    }
}
