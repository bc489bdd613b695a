/*
 * Shows news search results as a RecyclerViewFragment list. getBundle packs the keyword, the news
 * search URL and the row layout into a ListParams, stored in the arguments under "params".
 * customRenderItem turns each row's JSON into an ArticleListDTO drawn by NewsViewWrapper.
 * setKeyword writes a new keyword into mParams when it is present and otherwise into fresh
 * arguments; autoRefresh reloads only when mParams is present.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.R;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.contacts.ContactsUrl;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.entity.params.generalconfig.article.ArticleAppPageSearchParams;

public class SearchResultNewsListFragment extends RecyclerViewFragment implements ISearchFragment {

    private String keyWord = "";

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_account_search);
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_common;
    }


    /**
     * Puts the keyword and base URL into the arguments through getBundle.
     */
    public static final SearchResultNewsListFragment createNew(String keywork, String baseUrl) {
        SearchResultNewsListFragment personalWorksFragment = new SearchResultNewsListFragment();
        personalWorksFragment.setArguments(getBundle(keywork, baseUrl));
        return personalWorksFragment;
    }

    /**
     * The keyword travels as the JSON of an ArticleAppPageSearchParams with its keywords set, the
     * same request shape that the multiple-list fragment posts to SEARCH_NEWS.
     */
    public static Bundle getBundle(String keywork, String baseUrl) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_home_recommend_news);
        params.setServiceUrl(baseUrl + ContactsUrl.SEARCH_NEWS);
        ArticleAppPageSearchParams defaultVisitorParams = new ArticleAppPageSearchParams();
        defaultVisitorParams.setKeywords(keywork);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(defaultVisitorParams));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }

    /**
     * When mParams exists, only its keyword JSON is replaced and the earlier service URL stays.
     * Otherwise the whole arguments are rebuilt from search and baseUrl. Neither branch reloads
     * the list.
     */
    @Override
    public void setKeyword(String search, String baseUrl, String positionid) {
        ArticleAppPageSearchParams defaultVisitorParams = new ArticleAppPageSearchParams();
        defaultVisitorParams.setKeywords(search);
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(defaultVisitorParams));
        } else {
            setArguments(getBundle(search, baseUrl));
        }
    }

    @Override
    public void autoRefresh() {
        // A call made before mParams is set is dropped rather than deferred.
        if (this.mParams != null) {
            reloadWithOutAnim();
        }
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        super.customRenderItem(baseViewHolder, obj);
        ArticleListDTO articleListDTO = GsonUtil.jsonToBean(obj.toString(), ArticleListDTO.class);
        // The handle-read flag is true only when the string resource search_news_handle_read reads
        // exactly "true", and it is read again for every bound row.
        String handleReadStr=mContext.getString(R.string.search_news_handle_read);
        boolean handleRead = "true".equals(handleReadStr);
        new NewsViewWrapper(mContext,handleRead).renderView(articleListDTO, baseViewHolder.itemView);
    }


}
