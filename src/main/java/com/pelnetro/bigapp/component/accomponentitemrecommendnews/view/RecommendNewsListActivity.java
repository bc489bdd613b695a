/*
 * Hosts a paged recommend-news list for one category. startAction puts the category id, title and
 * base URL into the intent. onCreate sets the title, and initView then adds a
 * RecommendNewsListFragment whose arguments carry a ListParams for the list-index-article
 * endpoint, with the id as the default request parameters. The fragment is added only when the
 * manager holds none, so a recreated activity keeps the fragment the system restored instead of
 * stacking a second one. GSY videos are released when the activity is destroyed.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.component.accomponentitemrecommendnews.R;
import com.pelnetro.innochina.core.entity.params.base.IDParams;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class RecommendNewsListActivity extends CommonActivity{

	public static final String KEY_URL = "KEY_URL";

	public static void startAction(Activity activity, String id, String activityTitle, String baseUrl) {
		Intent intent = new Intent(activity, RecommendNewsListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("key_activity_title", activityTitle);
		intent.putExtra(KEY_URL, baseUrl);
		activity.startActivity(intent);
	}

	/**
	 * Same as the four-argument form, except that the base URL is read from CommonConfig at call
	 * time.
	 */
	public static void startAction(Activity activity, String id, String activityTitle) {
		Intent intent = new Intent(activity, RecommendNewsListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("key_activity_title", activityTitle);
		intent.putExtra(KEY_URL, CommonConfig.getServiceUrl());
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_news_list);
		setCenterTitle(getIntent().getStringExtra("key_activity_title"));
		initView();
	}
	private void initView() {
		String baseUrl = getIntent().getStringExtra(KEY_URL);
		FragmentManager fragmentManage =getSupportFragmentManager();
		if(fragmentManage.getFragments()==null||fragmentManage.getFragments().size()==0) {
			FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
			RecommendNewsListFragment recommendNewsListFragment = new RecommendNewsListFragment();
			Bundle bundle = new Bundle();
			// The endpoint path is appended directly to baseUrl, so the base must not end in a
			// slash or the joined URL contains a double slash.
			bundle.putSerializable("params", getListParams(baseUrl +
					"/tongplatform/business/content/v1/article-recomm/list-index-article", com.pelnetro.common.R.layout.item_home_recommend_news));

			// The raw base URL is also passed under KEY_URL, which RecommendNewsListFragment reads
			// in onCreateView.
			bundle.putString(KEY_URL, baseUrl);
			bundle.putBoolean("isSavaCache", true);
			recommendNewsListFragment.setArguments(bundle);
			fTransaction.add(R.id.list_fl, recommendNewsListFragment);
			fTransaction.commit();
		}
	}

	/**
	 * Builds the list request description. R.id.class is given through setrClass, then the item
	 * layout and URL are set. The intent's "id" is wrapped in IDParams and serialized to JSON as
	 * the default request parameters.
	 */
	public ListParams getListParams(String serviceUrl, int layoutId) {
		ListParams params = new ListParams();
		params.setrClass(R.id.class);
		params.setItemLayoutId(layoutId);
		params.setServiceUrl(serviceUrl);
		IDParams idParams = new IDParams();
		idParams.setId(getIntent().getStringExtra("id"));
		params.setDefaultVisitorParams(GsonUtil.getJsonStr(idParams));
		return params;
	}

	@Override
	protected void onDestroy() {
		GSYVideoManager.releaseAllVideos(); // 关闭所有 GSY 视频播放
		super.onDestroy();
	}
}
