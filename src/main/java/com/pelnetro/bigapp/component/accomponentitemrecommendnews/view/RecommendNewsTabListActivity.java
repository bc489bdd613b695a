/*
 * Opens the tabbed recommend-news screen under a fixed title. startAction puts an int indexId and
 * a String positionId into the intent. onCreate copies them into fields, with indexId defaulting
 * to 0 when absent. initView then passes both to a new RecommendNewsViewFragmentNewTab through its
 * arguments. The fragment is added only when the manager holds none, so a recreated activity keeps
 * its restored fragment. GSY videos are released when the activity is destroyed.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.component.accomponentitemrecommendnews.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class RecommendNewsTabListActivity extends CommonActivity {

    public static final String KEY_URL = "KEY_URL";

    public static void startAction(Activity activity, int indexId, String positionId) {
        Intent intent = new Intent(activity, RecommendNewsTabListActivity.class);
        intent.putExtra("indexId", indexId);
        intent.putExtra("positionId", positionId);
        activity.startActivity(intent);
    }

    private int indexId;
    private String positionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_news_list);
        setCenterTitle("新闻政策");
        // Both values must be read before initView, because the fragment's arguments are built
        // from these fields.
        indexId = getIntent().getIntExtra("indexId", 0);
        positionId = getIntent().getStringExtra("positionId");
        initView();
    }

    private void initView() {
        FragmentManager fragmentManage = getSupportFragmentManager();
        if(fragmentManage.getFragments() == null || fragmentManage.getFragments().size() == 0) {
            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            RecommendNewsViewFragmentNewTab recommendNewsListFragment = new RecommendNewsViewFragmentNewTab();
            Bundle bundle = new Bundle();
            bundle.putInt("indexId", indexId);
            bundle.putString("positionId", positionId);
            recommendNewsListFragment.setArguments(bundle);
            fTransaction.add(R.id.list_fl, recommendNewsListFragment);
            // An asynchronous commit; the fragment attaches after onCreate returns, not during
            // this call.
            fTransaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        GSYVideoManager.releaseAllVideos(); // 关闭所有 GSY 视频播放
        super.onDestroy();
    }
}
