/*
 * Builds a tabbed favorites screen whose tabs come from a comma-separated list of resource type
 * codes stored in shared preferences. Article favorites get a local fragment, and the other types
 * ask their components for a list fragment through the router. Tapping the edit button and swiping
 * pages both flip a shared edit flag and post it as an EventBus event. This activity subscribes to
 * the same event to set the button label, so the label follows whatever edit state is posted. The
 * subscription is registered in onCreate and removed in onDestroy.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemfavorite.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemfavorite.dto.SocialFavoriteResourceTypeEnum;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.module.favorite.BaseFavoriteListFragment;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavoriteListActivity extends CommonActivity implements View.OnClickListener{
    /**
     * Static, so other code can reach the button; onDestroy clears it only while it is still this
     * activity's view.
     */
    public static TextView rightFit;
    private boolean isEdit;
    SlidingTabLayout mTabLayout;
    ViewPager mViewPager;

    private SearchViewPagerAdapter mPagerAdapter;

    private List<BaseFavoriteListFragment> mListFragment = new ArrayList<>();
    private ArrayList<String> mTabNamesList = new ArrayList<>();


    public static void startAction(Context activity) {
        Intent intent = new Intent(activity, FavoriteListActivity.class);
        // A context that is not an Activity has no task to start into, so NEW_TASK is needed, for
        // example when starting from an application context.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_activity_list);
        bindView();
        setCenterTitle("我的收藏");
        initViewPager();
        // Registered after bindView, so an incoming event always finds rightFit set.
        EventBus.getDefault().register(this);
    }

    public void bindView() {
        mTabLayout = (SlidingTabLayout) findViewById(R.id.m_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.m_viewpager);
        rightFit = (TextView) findViewById(R.id.right_fit);
        rightFit.setText(R.string.edit);
        rightFit.setVisibility(View.VISIBLE);
        rightFit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightFit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is not changed here; it updates when the posted event comes back to
                // onEventMainThread.
                isEdit = !isEdit;
                postEditEvent();
            }
        });
    }

    public void postEditEvent() {
        BaseFavoriteListFragment.FavoriteEditEvent event = new BaseFavoriteListFragment.FavoriteEditEvent();
        event.setEdit(isEdit);
        EventBus.getDefault().post(event);
    }

    public void setEditStatus() {
        if (isEdit) {
            rightFit.setText("完成");
        } else {
            rightFit.setText(R.string.edit);
        }
    }

    private void initViewPager() {
        getSupportFragmentManager();
        // Clearing first keeps a rebuild from duplicating tabs.
        mListFragment.clear();
        mTabNamesList.clear();
        // Example: a stored value of 10000003,10000005 splits into two codes, which are handled in
        // that order.
        final String[] mRangeArray = ((String) SharedPreferencesUtil.get(mCommonContext, "FAVORITE_RANGE", "")).split(",");
        for (String s : mRangeArray) {
            handleScopes(s);
        }
        mPagerAdapter = new SearchViewPagerAdapter(mListFragment, mTabNamesList, getSupportFragmentManager());
        int size = mTabNamesList.size();
        // The tab strip is hidden when there is one tab or none, and more than three tabs turn off
        // equal tab spacing.
        if (size > 1) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
        if (size > 3) {
            mTabLayout.setTabSpaceEqual(false);
        } else {
            mTabLayout.setTabSpaceEqual(true);
        }
        // The offscreen limit equals the tab count, so every page stays alive once it has been
        // created.
        mViewPager.setOffscreenPageLimit(size);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mViewPager, mTabNamesList.toArray(new String[size]));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // leaving the page ends edit mode
                if (isEdit) {
                    // onPageScrolled fires many times during one swipe; the flag is false after
                    // the first call, so only one event is posted.
                    isEdit = !isEdit;
                    postEditEvent();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

        });
    }

    // adds the favorite tab for the given resource type code
    private void handleScopes(String s) {
        switch (s) {
            case "10000003" :
                final ArticleFavoriteListFragment favoriteFragment = ArticleFavoriteListFragment.createNew();
                mListFragment.add(favoriteFragment);
                mTabNamesList.add(SocialFavoriteResourceTypeEnum.ARTICLE.getNameCn());
                break;
            // A router tab is added only when the result is non-null with code 0; otherwise this
            // type gets no tab.
            case "10000008" :
                ACUri uri3 = new ACUri("ACComponentItemGovService://method/getFavoriteListView");
                ACRouter.getACRouter().getmClient().invoke(mCommonContext, uri3,
                        new RouterCallback<BaseFavoriteListFragment>() {
                            @Override
                            public void callback(RouterCallback.Result<BaseFavoriteListFragment> result) {
                                if (result == null || result.getCode() != 0) {
                                    return;
                                }
                                BaseFavoriteListFragment fragment = result.getData();
                                mListFragment.add(fragment);
                                mTabNamesList.add(SocialFavoriteResourceTypeEnum.SERVICE_GUIDE.getNameCn());
                            }
                        });
                break;
            case "10000007" :
                ACUri uri2 = new ACUri("ACComponentItemInvestmentInvitation://method/getFavoriteListView");
                ACRouter.getACRouter().getmClient().invoke(mCommonContext, uri2,
                        new RouterCallback<BaseFavoriteListFragment>() {
                            @Override
                            public void callback(RouterCallback.Result<BaseFavoriteListFragment> result) {
                                if (result == null || result.getCode() != 0) {
                                    return;
                                }
                                BaseFavoriteListFragment fragment = result.getData();
                                mListFragment.add(fragment);
                                mTabNamesList.add(SocialFavoriteResourceTypeEnum.INVEST_PROJECT.getNameCn());
                            }
                        });
                break;
            case "10000005" :
                ACUri uri =  new ACUri("ACComponentItemBusiOpportunity://method/getFavoriteListView");
                ACRouter.getACRouter().getmClient().invoke(mCommonContext, uri,
                        new RouterCallback<BaseFavoriteListFragment>() {
                            @Override
                            public void callback(RouterCallback.Result<BaseFavoriteListFragment> result) {
                                if (result == null || result.getCode() != 0) {
                                    return;
                                }
                                BaseFavoriteListFragment fragment = result.getData();
                                mListFragment.add(fragment);
                                mTabNamesList.add(SocialFavoriteResourceTypeEnum.BUSINESS_OPPORTUNITY.getNameCn());
                            }
                        });
                break;
            // Unknown codes add no fragment and no tab.
            default :
                break;
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Same rule as the static's comment: only this activity's own view is released.
        if (rightFit == findViewById(R.id.right_fit)) {
            rightFit = null;
        }
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread, and the posts shown here
     * come from UI listeners. Any FavoriteEditEvent on the default bus reaches this method, not
     * only this activity's own.
     */
    @Subscribe
    public void onEventMainThread(final BaseFavoriteListFragment.FavoriteEditEvent event) {
        isEdit = event.isEdit();
        setEditStatus();
    }
}
