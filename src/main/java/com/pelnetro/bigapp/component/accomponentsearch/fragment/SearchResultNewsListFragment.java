/*
 * Paged news search results, built on RecyclerViewFragment the same way as the other search lists:
 * ListParams in the arguments names the news URL and item layout and carries an
 * ArticleAppPageSearchParams body with the keyword. setKeyword and autoRefresh change the body or
 * the arguments and then reload. Rows are drawn by NewsViewWrapper, and taps on rows are ignored.
 */
package com.pelnetro.bigapp.component.accomponentsearch.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentsearch.R;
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


    /**
     * Image shown next to the empty tip when no news matches.
     */
    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_common;
    }


    public static final SearchResultNewsListFragment createNew(String keywork, String baseurl) {
        SearchResultNewsListFragment personalWorksFragment = new SearchResultNewsListFragment();
        personalWorksFragment.setArguments(getBundle(keywork, baseurl));
        return personalWorksFragment;
    }

    /**
     * The URL is baseurl plus SEARCH_NEWS, and the keyword is set through setKeywords on the
     * article search params rather than on SearchParams.
     */
    public static Bundle getBundle(String keywork, String baseurl) {
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_home_recommend_news);
        listParams.setServiceUrl(baseurl + ContactsUrl.SEARCH_NEWS);
        ArticleAppPageSearchParams articleAppPageSearchParams = new ArticleAppPageSearchParams();
        articleAppPageSearchParams.setKeywords(keywork);
        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(articleAppPageSearchParams));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", listParams);
        return bundle;
    }

    @Override
    public void setKeyword(String search, String baseurl, String id) {
        ArticleAppPageSearchParams articleAppPageSearchParams = new ArticleAppPageSearchParams();
        articleAppPageSearchParams.setKeywords(search);
        // With params already in place only the body is replaced and baseurl is ignored; otherwise
        // the full bundle is rebuilt.
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(articleAppPageSearchParams));
        } else {
            setArguments(getBundle(search, baseurl));
        }
    }

    @Override
    public void autoRefresh() {
        // Reloads only once params exist, so calling this before the base class has params is a
        // no-op.
        if (mParams != null) {
            reloadWithOutAnim();
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        super.customRenderItem(baseViewHolder, obj);
        // Each row's JSON is parsed into an ArticleListDTO before being handed to the wrapper.
        ArticleListDTO serviceListDTO = GsonUtil.jsonToBean(obj.toString(), ArticleListDTO.class);
        String contentTypeStr = mContext.getString(R.string.search_news_handle_read);
        // The flag is true only when the string resource is exactly "true"; any other text,
        // including "TRUE", gives false.
        boolean contentType =
                "true".equals(contentTypeStr);
        // A new wrapper is created for every bound row and fills the row's whole item view.
        NewsViewWrapper newsViewWrapper = new NewsViewWrapper(mContext, contentType);
        newsViewWrapper.renderView(serviceListDTO, baseViewHolder.itemView);
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
    }
}
