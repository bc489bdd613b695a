/*
 * RecyclerView adapter for a flat article list. It picks one item layout from the saved main-model
 * setting and the social flag, maps each article's list style to a view type, and delegates the
 * drawing of every row to NewsViewWrapper.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.common.R;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.detail.config.NewsConfig;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import java.util.List;

public class NewsListAdapter extends BaseQuickAdapter<ArticleListDTO, BaseViewHolder> {

    public static final int KEY_STYLE_1 = 1;
    public static final int KEY_STYLE_2 = 2;
    public static final int KEY_STYLE_3 = 3;
    public static final int KEY_STYLE_4 = 4;
    public static final int KEY_STYLE_5 = 5;

    public NewsListAdapter(List<ArticleListDTO> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int layoutResId) {
        int layoutId;
        // The layoutResId argument is ignored. A KEY_MAIN_MODEL of 1 selects the older-style
        // layout unless NewsConfig.isSocial() is set, and with no saved value the default of 0
        // selects the regular layout.
        Integer mainModel = (Integer) SharedPreferencesUtil.get(mContext, "KEY_MAIN_MODEL", 0);
        if (mainModel == 1) {
            layoutId = NewsConfig.isSocial() ? R.layout.item_home_recommend_news : com.pelnetro.component.accomponentitemrecommendnews.R
                    .layout.item_home_recommend_news_2_older;
        } else {
            layoutId = NewsConfig.isSocial() ? R.layout.item_home_recommend_news :
                    R.layout.item_home_recommend_news_2;
        }
        return super.createBaseViewHolder(parent, layoutId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        ArticleListDTO articleListDTO = getData().get(position);
        // A missing list style counts as style 1.
        int listStyle = articleListDTO.getListStyle() == null ? KEY_STYLE_1 : articleListDTO
                .getListStyle();
        int viewType = KEY_STYLE_1;
        // Styles are remapped, not passed through: 1 to 3, 2 to 2, 3 to 1, 4 to 5, 5 to 4. For
        // example, an article with listStyle 4 gets view type 5, and any value outside 1 to 5
        // keeps the default view type 1.
        switch (listStyle) {
            case KEY_STYLE_1:
                viewType = KEY_STYLE_3;
                break;
            case KEY_STYLE_2:
                viewType = KEY_STYLE_2;
                break;
            case KEY_STYLE_3:
                viewType = KEY_STYLE_1;
                break;
            case KEY_STYLE_4:
                viewType = KEY_STYLE_5;
                break;
            case KEY_STYLE_5:
                viewType = KEY_STYLE_4;
                break;
        }

        return viewType;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArticleListDTO articleListDTO) {
        if (articleListDTO == null) {
            return;
        }
        int adapterPosition = baseViewHolder.getAdapterPosition();
        View view = baseViewHolder.itemView;
        renderItem(articleListDTO, view, adapterPosition);
    }

    private void renderItem(ArticleListDTO serviceListDTO, View hRootView, final int adapterPosition) {
        // Read handling is switched by a string resource, and only its exact value "true" enables
        // it; a new wrapper is built for each row.
        String handleReadStr = mContext.getString(com.pelnetro.component.accomponentitemrecommendnews.R.string.recommend_news_handle_read);
        boolean handleRead = "true".equals(handleReadStr);
        new NewsViewWrapper(mContext, handleRead)
                .renderView(serviceListDTO, hRootView, adapterPosition, "");
    }
}
