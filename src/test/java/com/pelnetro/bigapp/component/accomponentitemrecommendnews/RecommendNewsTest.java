/*
 * Opens the home screen and checks the recommended news block, first in its default style and then
 * in style 2. Style 2 is forced by saving 2 under the style preference key before the home screen
 * opens. Started intents are taken by activity class with nextStartedOf. An article counts as
 * opened when the request for article-recomm/ plus its id reaches the server exactly once.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews;

import android.content.Intent;
import android.view.View;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.view.RecommendNewsListActivity;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.view.RecommendNewsTabListActivity;
import com.pelnetro.common.detail.DiscoveryDetailActivity;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Recommended news shows each category of its position with its first articles;
 * "更多" (only where the category allows it) opens the paged list of the category, and an article
 * row opens the article's detail. Style 2 shows the categories as tabs; its "更多" opens the tabbed
 * list.
 */
public class RecommendNewsTest extends HomeTestBase {

    @Test
    public void categoriesWithArticles_moreOpensPagedList_rowOpensDetail() {
        MainActivity main = openMain();
        waitForText(main, "市民中心周末延时服务安排");
        // 新建公园开放图集 is not among the first articles shown on home; it only appears in the
        // category's full list below.
        assertNull(findText(main.getWindow().getDecorView(), "新建公园开放图集"));
        View noMore = ((View) waitForText(main, "便民资讯").getParent()).findViewById(
                com.pelnetro.component.accomponentitemrecommendnews.R.id.tv_more);
        // The 便民资讯 category does not allow more, so its tv_more sits in the layout but stays GONE.
        assertEquals(View.GONE, noMore.getVisibility());

        // The tap lands on the 政务要闻 title text, and it must start a RecommendNewsListActivity.
        tap(findText(main.getWindow().getDecorView(), "政务要闻"));
        Intent more = nextStartedOf(RecommendNewsListActivity.class);
        RecommendNewsListActivity list = Robolectric.buildActivity(RecommendNewsListActivity.class, more).setup().get();
        tap(waitForText(list, "新建公园开放图集"));
        // Tapping a row in the full list must request a3's detail exactly once.
        waitFor("the list row's detail", () -> requestsTo("/tongplatform/business/content/v1/article-recomm/a3") == 1);

        tap(findText(main.getWindow().getDecorView(), "市民中心周末延时服务安排"));
        waitFor("the article's detail", () -> requestsTo("/tongplatform/business/content/v1/article-recomm/a2") == 1);
        // The detail page is started only after the detail request, so the test waits for the
        // activity as well.
        waitFor("the detail page", () -> nextStartedOf(DiscoveryDetailActivity.class) != null);
    }

    @Test
    public void style2_categoryTabs_rowOpensDetail_moreOpensTabbedList() {
        // The key joins the style prefix with the component name and position index 0. Saving 2
        // there before openMain makes the block show its categories as tabs.
        SharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "RECOMMEND_NEWS_STYLE" + "ACComponentItemRecommendNews0", 2);
        MainActivity main = openMain();
        waitForText(main, "政务要闻");
        waitForText(main, "便民资讯");
        tap(waitForText(main, "市民中心周末延时服务安排"));
        waitFor("the article's detail", () -> requestsTo("/tongplatform/business/content/v1/article-recomm/a2") == 1);
        waitFor("the detail page", () -> nextStartedOf(DiscoveryDetailActivity.class) != null);

        tap(main.findViewById(com.pelnetro.component.accomponentitemrecommendnews.R.id.more_tv));
        Intent more = nextStartedOf(RecommendNewsTabListActivity.class);
        // The tabbed list is told which position to load, home_news.
        assertEquals("home_news", more.getStringExtra("positionId"));
        RecommendNewsTabListActivity tabs = Robolectric.buildActivity(RecommendNewsTabListActivity.class, more).setup().get();
        // the tabs load 200 ms after the view is made
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitForText(tabs, "新建公园开放图集");
    }
}
