package com.pelnetro.common.detail.atlas;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5, job 1: a gallery article opens its picture pages; paging shows each picture's number
 * and remark.
 */
public class AtlasDetailActivityTest extends ServerTestBase {

    @Test
    public void gallery_pagesThroughPictures() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NewsViewWrapper(host).openDetail("a3", CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s"));
        waitFor("the gallery", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        AtlasDetailActivity atlas = Robolectric.buildActivity(AtlasDetailActivity.class, intent).setup().get();

        TextView current = atlas.findViewById(R.id.atlas_detail_current_img_count_tv);
        TextView remark = atlas.findViewById(R.id.atlas_detail_content_tv);
        assertEquals("新建公园开放图集", ((TextView) atlas.findViewById(R.id.atlas_detail_title_tv)).getText().toString());
        assertEquals("1", current.getText().toString());
        assertEquals("/3", ((TextView) atlas.findViewById(R.id.atlas_detail_all_img_count_tv)).getText().toString());
        assertEquals("公园正门", remark.getText().toString());

        ((FloatViewPager) atlas.findViewById(R.id.atlas_detail_viewpager)).setCurrentItem(2);
        assertEquals("3", current.getText().toString());
        assertEquals("儿童乐园", remark.getText().toString());
    }
}
