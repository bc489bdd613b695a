package com.pelnetro.bigapp.component.accomponentitemrecommendnews;

import android.content.Intent;
import android.view.View;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.view.RecommendNewsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 9, job 3: recommended news shows each category of its position with its first articles;
 * "更多" (only where the category allows it) opens the paged list of the category, and an article
 * row opens the article.
 */
public class RecommendNewsTest extends HomeTestBase {

    @Test
    public void categoriesWithArticles_moreOpensPagedList_rowOpensArticle() {
        MainActivity main = openMain();
        waitForText(main, "市民中心周末延时服务安排");
        assertNull(findText(main.getWindow().getDecorView(), "新建公园开放图集"));
        View noMore = ((View) waitForText(main, "便民资讯").getParent()).findViewById(
                com.pelnetro.component.accomponentitemrecommendnews.R.id.tv_more);
        assertEquals(View.GONE, noMore.getVisibility());

        tap(findText(main.getWindow().getDecorView(), "政务要闻"));
        Intent more = nextStarted();
        assertEquals(RecommendNewsListActivity.class.getName(), more.getComponent().getClassName());
        RecommendNewsListActivity list = Robolectric.buildActivity(RecommendNewsListActivity.class, more).setup().get();
        waitForText(list, "新建公园开放图集");
        assertTrue(requestsTo("/tongplatform/business/content/v1/article-recomm/list-index-article") >= 1);

        tap(findText(main.getWindow().getDecorView(), "市民中心周末延时服务安排"));
        assertNotNull(nextStarted());
    }
}
