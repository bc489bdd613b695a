package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.activity.RecommendImageTextMoreListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recommended image-text (style 1, a vertical list) shows the resource categories
 * of its position in their list styles; "更多" follows the category's more style: 1 opens the
 * category's full list, 2 opens the category's link.
 */
public class RecommendImageTextTest extends HomeTestBase {

    private View moreOf(MainActivity main, String category) {
        waitFor("category " + category, () -> {
            layout(main);
            return findShownText(main.getWindow().getDecorView(), category) != null;
        });
        return ((View) findShownText(main.getWindow().getDecorView(), category).getParent()).findViewById(R.id.tv_more);
    }

    @Test
    public void categoriesInTheirStyles_moreByStyle() {
        MainActivity main = openMain();
        waitForText(main, "政务公开");
        waitForText(main, "新生儿落户");

        nextStarted();
        tap(moreOf(main, "热门应用"));
        Intent more = nextStarted();
        assertEquals(RecommendImageTextMoreListActivity.class.getName(), more.getComponent().getClassName());
        RecommendImageTextMoreListActivity list = Robolectric.buildActivity(RecommendImageTextMoreListActivity.class, more).setup().get();
        waitFor("the category's list", () -> requestsTo("/tongplatform/common/generalconfig/v1/resource-recommend/more") == 1);
        TextView service = waitForText(list, "社保查询");
        // ServiceUtils ignores a tap within 2 s of the last one; the test clock starts near 0
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(service);
        waitFor("the service access", () -> requestsTo("/tongplatform/support/service/v1/service/access-service/s1") == 1);
        // the answer opens the service (or the login first); take that page before the next tap
        waitFor("the page the service opens", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        nextStarted();

        tap(moreOf(main, "办事指南"));
        assertTrue(carries(nextStarted(), server.baseUrl() + "/h5/guide.html"));
    }
}
