/*
 * Shows the article-type favorites list and handles selection, opening, and deletion for it.
 * getBundle supplies the list configuration: row layout, service URL, and a fixed resource type.
 * customRenderItem draws each row through NewsViewWrapper and syncs its check mark with the
 * inherited selectIds and selectIndexs. onRecyclerViewItemClick either toggles selection in edit
 * mode or opens the article. Single, batch, and clear-all deletions all send cancel requests with
 * the same resource type.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemfavorite.R;
import com.pelnetro.bigapp.component.accomponentitemfavorite.api.FavoriteApi;
import com.pelnetro.bigapp.component.accomponentitemfavorite.dto.ArticleFavoriteDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.module.favorite.BaseFavoriteListFragment;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.FavoritePageParams;
import com.pelnetro.innochina.core.entity.params.base.FavoriteParams;

/**
 * 「我的」-「收藏」-新闻资讯类型收藏列表页
 */
public class ArticleFavoriteListFragment extends BaseFavoriteListFragment {


    /**
     * Builds the fragment with the arguments produced by getBundle, so every instance starts with
     * the same list configuration.
     */
    public static final ArticleFavoriteListFragment createNew() {
        ArticleFavoriteListFragment articleFavoriteListFragment = new ArticleFavoriteListFragment();
        Bundle bundle = ArticleFavoriteListFragment.getBundle();
        articleFavoriteListFragment.setArguments(bundle);
        return articleFavoriteListFragment;
    }


    /**
     * Packs the list configuration as a Serializable under the key "params".
     */
    public static Bundle getBundle() {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_favorite);

        // Turns on local loading and points the list at the favorite-list service path resolved
        // through CommonConfig.
        params.setLoadLocal(true);

        String url = CommonConfig.getUrl("/tongplatform/business/content/v1/social-favorite/favorite-list");
        params.setServiceUrl(url);

        FavoritePageParams pageParams = new FavoritePageParams();
        // The same resource type value 10000003 is sent by the list, single-delete, clear-all, and
        // multi-delete requests in this class, so all four must be changed together.
        pageParams.setResourceType(10000003);
        // The page parameters go in as a JSON string used for visitor requests.
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(pageParams));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }


    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
        ArticleFavoriteDTO articleFavoriteDTO = GsonUtil.jsonToBean(t.toString(), ArticleFavoriteDTO.class);
        View check = view.findViewById(R.id.item_favorite_check);
        String attentionId = articleFavoriteDTO.getAttentionId();
        // In edit mode a tap toggles the row: attentionId goes in or out of selectIds and the
        // position in or out of selectIndexs, so the two collections stay paired.
        if (isEdit) {
            if (selectIds.contains(attentionId)) {
                selectIds.remove(attentionId);
                // Boxing the position selects List.remove(Object), which removes the value;
                // remove(int) would drop whatever element sits at that index.
                selectIndexs.remove(Integer.valueOf(position));
                check.setSelected(false);
            } else {
                selectIds.add(attentionId);
                // The contains guard keeps duplicate positions out of selectIndexs.
                if (!selectIndexs.contains(position)) {
                    selectIndexs.add(position);
                }
                check.setSelected(true);

            }
            setDeleteStatus();
            mListAdapter.notifyDataSetChanged();
        } else {
            // Outside edit mode, taps on invalid items are ignored; otherwise the item's type, id,
            // and origin id are enough to open its detail page.
            if(articleFavoriteDTO.isInvalid()){
                return;
            }
            check.setVisibility(View.GONE);
            ArticleListDTO articleListDTO = new ArticleListDTO();
            articleListDTO.setType(articleFavoriteDTO.getType());
            articleListDTO.setId(attentionId);
            articleListDTO.setArticleRecommendId(articleFavoriteDTO.getOriginId());
            NewsViewWrapper wrapper = new NewsViewWrapper(mContext);
            wrapper.openDetail(articleListDTO);
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        final ArticleFavoriteDTO item = GsonUtil.jsonToBean(obj.toString(), ArticleFavoriteDTO.class);
        // A row whose JSON fails to map is left unrendered.
        if (item == null) {
            return;
        }
        ArticleListDTO articleListDTO = new ArticleListDTO();
        articleListDTO.setType(item.getType());
        articleListDTO.setId(item.getAttentionId());
        articleListDTO.setArticleRecommendId(item.getOriginId());
        articleListDTO.setTitle(item.getTitle());
        articleListDTO.setImageUrl(item.getImageUrl());
        articleListDTO.setLinkUrl(item.getLinkUrl());
        articleListDTO.setImageUrlArray(item.getImageUrlArray());
        articleListDTO.setListStyle(item.getListStyle());
        articleListDTO.setGalleryList(item.getGalleryList());
        NewsViewWrapper wrapper = new NewsViewWrapper(mContext);
        // The position is captured at bind time, so both click listeners below report the position
        // the row had when it was last rendered.
        final int adapterPosition = baseViewHolder.getAdapterPosition();
        // Clicks on the news view and on the whole row both go through onRecyclerViewItemClick, so
        // they behave the same.
        wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewItemClick(baseViewHolder.itemView, obj, adapterPosition);
            }
        });
        wrapper.renderView(articleListDTO, baseViewHolder.itemView);
        // The inner news view is made non-clickable after rendering, so taps reach the row
        // listener set below, and the bottom info bar is hidden.
        baseViewHolder.getView(R.id.item_home_recommend_news).setClickable(false);
        baseViewHolder.getView(R.id.ll_bottom_info).setVisibility(View.GONE);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecyclerViewItemClick(view, obj, adapterPosition);
            }
        });

        View check = baseViewHolder.getView(R.id.item_favorite_check);
        View space = baseViewHolder.getView(R.id.space);
        // 判断是否为编辑状态
        if (isEdit) {
            String attentionId = item.getAttentionId();
            if (selectIds.contains(attentionId)) {
                check.setSelected(true);
                if (!selectIndexs.contains(adapterPosition)) {
                    selectIndexs.add(adapterPosition);
                }
            } else {
                check.setSelected(false);
                selectIndexs.remove(Integer.valueOf(adapterPosition));
            }
            space.setVisibility(View.VISIBLE);
            check.setVisibility(View.VISIBLE);
        } else { // 不是编辑状态隐藏check view
            space.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
        }

        View invalidLayout = baseViewHolder.getView(R.id.invalid_layout);
        // Invalid items show an overlay whose cancel button deletes only that item.
        if (item.isInvalid()) {
            invalidLayout.setVisibility(View.VISIBLE);
        } else {
            invalidLayout.setVisibility(View.GONE);
        }
        Button button = baseViewHolder.getView(R.id.cancel_favorite_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteInvalidItem(item.getAttentionId(), adapterPosition);
            }
        });

    }

    /**
     * 删除失效的item
     */
    private void deleteInvalidItem(final String id, final int position) {
        // Cancels one favorite, using the attentionId as the resource id.
        FavoriteParams favoriteParams = new FavoriteParams();
        favoriteParams.setResourceId(id);
        favoriteParams.setResourceType(10000003);
        FavoriteApi.multiCancelFavoriteList(mContext, favoriteParams, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // On success the row is removed, its id and position leave both selections, the
                // delete controls are refreshed, and allDeleted runs once the list is empty.
                mListAdapter.deleteItem(position);
                selectIds.remove(id);
                selectIndexs.remove(Integer.valueOf(position));
                setDeleteStatus();
                if (getData().size() == 0) {
                    allDeleted();
                }
                mListAdapter.notifyDataSetChanged();
                ToastUtils.show(mContext, "删除收藏成功");
            }


            @Override
            public boolean onFail(JsonObject allResult) {
                ToastUtils.show(mContext, "删除收藏失败");
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                ToastUtils.show(mContext, "删除收藏失败");
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * 一键清空的请求
     */
    @Override
    protected void oneKeyClear() {
        // Clear-all sends only the resource type, with no resource id, and relies on the inherited
        // oneKeyClearResultHandler for the outcome.
        FavoriteParams favoriteParams = new FavoriteParams();
        favoriteParams.setResourceType(10000003);
        FavoriteApi.oneKeyClearFavoriteList(mContext, favoriteParams, oneKeyClearResultHandler);
    }


    @Override
    protected void multiDelete() {
        FavoriteParams favoriteParams = new FavoriteParams();
        // Batch delete sends the value from getSelectIds as the resource id and lets the inherited
        // multiDeleteResultHandler handle the response.
        favoriteParams.setResourceId(getSelectIds());
        favoriteParams.setResourceType(10000003);
        FavoriteApi.multiCancelFavoriteList(mContext, favoriteParams, multiDeleteResultHandler);
    }
}
