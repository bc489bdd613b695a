/*
 * Shows one article category as a fixed vertical list with an optional "more" link. createNew
 * turns the category DTO into JSON and stores it in the fragment arguments. onCreateCustomView
 * picks a layout from the stored main-mode preference, parses that JSON back, and passes the
 * article list to initView, which wires up the RecyclerView and adapter. Tapping the more link
 * opens RecommendNewsListActivity for the category's id and name. All GSY video players are
 * released when the view is destroyed.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemrecommendnews.adapter.NewsListAdapter;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto.ArticleCategoryRcmdDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.component.accomponentitemrecommendnews.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.List;

public class NewsListFragment extends BaseFragment implements View.OnClickListener {

	private Context mContext;
	private RecyclerView mRecommendNewsRV;
	private NewsListAdapter mAdapter;
	private ArticleCategoryRcmdDTO articleCategoryRcmdDTO;
	private List<ArticleListDTO> articleList;
	private int mode;
	private static int PAGE_SIZE = 4;

	/**
	 * The DTO is stored as a JSON string under "data" in the arguments Bundle, so it is still
	 * there when the fragment is recreated; onCreateCustomView reads it back.
	 */
	public static final NewsListFragment createNew(ArticleCategoryRcmdDTO resourseDto) {
		NewsListFragment fragment = new NewsListFragment();
		Bundle bundle = new Bundle();
		String dataJson = GsonUtil.getJsonStr(resourseDto);
		bundle.putString("data", dataJson);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateCustomView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
									  @Nullable Bundle savedInstanceState) {
		mContext = getActivity();
		View view;
		// A stored mode of 1 selects the "older" layout; any other value, including the default 0
		// when nothing is saved, uses the standard one. Both layouts must contain
		// receiver_information and tv_more, because initView looks both up.
		mode = (int) SharedPreferencesUtil.get(getActivity(), "KEY_MAIN_MODEL", 0);
		if (mode == 1) {
			view = inflater.inflate(R.layout.rn_fragmet_recommend_news_list_older, container, false);
		} else {
			view = inflater.inflate(R.layout.rn_fragmet_recommend_news_list, container, false);
		}
		// Requires the arguments set by createNew; a fragment built without them has no "data" to
		// parse.
		String json = getArguments().getString("data");
		articleCategoryRcmdDTO = GsonUtil.jsonToBean(json, ArticleCategoryRcmdDTO.class);
		articleList = articleCategoryRcmdDTO.getArticleList();
		initView(mContext, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Released before the super call so that any GSY video still playing stops as soon as this
		// view is torn down.
		GSYVideoManager.releaseAllVideos();
		super.onDestroyView();
	}

	public void initView(Context context, View accomponentitemrecommendnewsView) {
		mContext = context;
		mRecommendNewsRV = (RecyclerView) accomponentitemrecommendnewsView.findViewById(R.id.receiver_information);
		TextView tv_more = (TextView) accomponentitemrecommendnewsView.findViewById(R.id.tv_more);
		LinearLayoutManager linearmanager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		mAdapter = new NewsListAdapter(articleList);
		mRecommendNewsRV.setLayoutManager(linearmanager);
		mRecommendNewsRV.setAdapter(mAdapter);
		// Load-more is switched off because the list shows only the articles already carried in
		// the DTO; nothing here fetches more pages.
		mAdapter.setEnableLoadMore(false);
		// The link is hidden when the category does not ask for "more", but the listener is
		// attached in both cases; a GONE view cannot be tapped.
		if (!articleCategoryRcmdDTO.isShowMore()) {
			tv_more.setVisibility(View.GONE);
		}
		tv_more.setOnClickListener(this);
	}

	public void updateData() {
	}

	/**
	 * Uses the service URL from CommonConfig at the moment of the tap, not a value saved with the
	 * category.
	 */
	public void startMore() {
		RecommendNewsListActivity.startAction(getActivity(), articleCategoryRcmdDTO.getId(),
				articleCategoryRcmdDTO.getName(), CommonConfig.getServiceUrl());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_more) {
			startMore();
		}
	}
}
