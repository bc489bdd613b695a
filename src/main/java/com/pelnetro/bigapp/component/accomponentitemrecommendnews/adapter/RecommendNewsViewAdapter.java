/*
 * Renders each recommended category as a header with its name and an optional more link, followed
 * by one inflated view per article, which NewsViewWrapper builds. Tapping the header opens
 * RecommendNewsListActivity for that category, with the base URL given at construction.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto.ArticleCategoryRcmdDTO;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.view.RecommendNewsListActivity;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.component.accomponentitemrecommendnews.R;

import java.util.List;

public class RecommendNewsViewAdapter extends BaseQuickAdapter<ArticleCategoryRcmdDTO,
        BaseViewHolder> {
    private String baseUrl;

    public RecommendNewsViewAdapter(String baseUrl) {
        // Starts with no data list; items are supplied to the adapter later.
        super(R.layout.rn_item_home_information, null);
        this.baseUrl = baseUrl;
    }

    @Override
    protected void convert(BaseViewHolder holder, ArticleCategoryRcmdDTO item) {
        if (item == null) {
            return;
        }
        View lineTitle = holder.getView(R.id.line_title);
        TextView tvGroup = holder.getView(R.id.tv_group);
        View tvMore = holder.getView(R.id.tv_more);
        if (item.isShowMore()) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }
        lineTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendNewsListActivity.startAction((Activity) mContext, item.getId(),
                        item.getName(), baseUrl);
            }
        });
        // Must follow setOnClickListener, which makes the view clickable. This line makes the
        // header inert again when the category has no more link, even though the listener stays
        // attached.
        lineTitle.setClickable(item.isShowMore());

        tvGroup.setText(item.getName());
        //设置新闻简介内容
        LinearLayout dataRootViewLL = holder.getView(R.id.item_home_entry_new_data_ll);
        // Rows are recycled, so article views left from a previously bound category are removed
        // before this category's are added.
        dataRootViewLL.removeAllViews();
        List<ArticleListDTO> articleList = item.getArticleList();
        LayoutInflater inflater = LayoutInflater.from(mContext);

        renderArticles(dataRootViewLL, inflater, articleList);


    }

    private void renderArticles(LinearLayout dataRootViewLL, LayoutInflater inflater,
                                List<ArticleListDTO> articleListDTOList) {
        dataRootViewLL.setOrientation(LinearLayout.VERTICAL);
        dataRootViewLL.removeAllViews();
        // The category's article list must be non-null; an empty list leaves the container empty.
        for (ArticleListDTO articleListDTO : articleListDTOList) {
            renderItem(inflater, articleListDTO, dataRootViewLL);
        }
    }

    private void renderItem(LayoutInflater inflater, ArticleListDTO serviceListDTO, LinearLayout hRootView) {
        // Read handling follows the same string resource as the flat list adapter: only the exact
        // value "true" enables it.
        String handleReadStr = mContext.getString(R.string.recommend_news_handle_read);
        boolean handleRead = "true".equals(handleReadStr);
        new NewsViewWrapper(mContext, handleRead).renderView(inflater, serviceListDTO, hRootView);
    }
}
