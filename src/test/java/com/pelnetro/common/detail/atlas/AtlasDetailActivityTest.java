/*
 * A signed-in user goes from the main page to a news list and taps the gallery row; the gallery
 * intent is polled for and built into AtlasDetailActivity. The counter shows the current picture
 * one-based in one view and "/total" in another, and the remark view follows the current page. The
 * praise is checked only by its request reaching the server, after press() sends raw touch events
 * to the praise icon.
 */
package com.pelnetro.common.detail.atlas;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.view.RecommendNewsListActivity;
import com.pelnetro.common.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A gallery article opened from a news list pages through its pictures, showing
 * each picture's number and remark; its footer praises it.
 */
public class AtlasDetailActivityTest extends HomeTestBase {

    /**
     * Sends a down and an up event 50 ms apart at (1,1) through dispatchTouchEvent, so handling
     * that reacts to touch events, not only performClick, sees a tap.
     */
    private static void press(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void galleryFromNewsList_pagesThroughPictures_andPraises() {
        signIn("10001");
        MainActivity main = openMain();
        tap(waitForText(main, "政务要闻"));
        RecommendNewsListActivity list = Robolectric.buildActivity(RecommendNewsListActivity.class,
                nextStartedOf(RecommendNewsListActivity.class)).setup().get();
        // The gallery intent can be recorded after the tap returns, hence the polling wait that
        // keeps the last result in opened.
        tap(waitForText(list, "新建公园开放图集"));
        AtomicReference<Intent> opened = new AtomicReference<>();
        waitFor("the gallery", () -> {
            opened.set(nextStartedOf(AtlasDetailActivity.class));
            return opened.get() != null;
        });
        AtlasDetailActivity atlas = Robolectric.buildActivity(AtlasDetailActivity.class, opened.get()).setup().get();

        TextView current = atlas.findViewById(R.id.atlas_detail_current_img_count_tv);
        TextView remark = atlas.findViewById(R.id.atlas_detail_content_tv);
        assertEquals("新建公园开放图集", ((TextView) atlas.findViewById(R.id.atlas_detail_title_tv)).getText().toString());
        // One-based: the first picture shows 1, with the total of 3 in its own view.
        assertEquals("1", current.getText().toString());
        assertEquals("/3", ((TextView) atlas.findViewById(R.id.atlas_detail_all_img_count_tv)).getText().toString());
        assertEquals("公园正门", remark.getText().toString());

        ((FloatViewPager) atlas.findViewById(R.id.atlas_detail_viewpager)).setCurrentItem(2);
        // Item index 2 is the third picture, so the counter reads 3 and the remark changes with
        // it.
        assertEquals("3", current.getText().toString());
        assertEquals("儿童乐园", remark.getText().toString());

        assertTrue(atlas.findViewById(R.id.layout_praise_button).isShown());
        press(atlas.findViewById(R.id.iv_prise_count_bottom));
        // Any request to the praise path counts; its body is not checked.
        waitFor("the praise", () -> server.requests().stream()
                .anyMatch(r -> r.path.equals("/tongplatform/business/content/v1/social-praise/praise")));
    }
}
