package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext;

import android.content.Intent;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.activity.RecommendImageTextMoreListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Issue 9, job 4: recommended image-text shows the resource categories of its position in their
 * list styles; "更多" follows the category's more style: 1 opens the category's full list, 2 opens
 * the category's link.
 */
public class RecommendImageTextTest extends HomeTestBase {

    @Test
    public void categoriesInTheirStyles_moreByStyle() {
        MainActivity main = openMain();
        waitForText(main, "政务公开");
        waitForText(main, "新生儿落户");

        tap(((android.view.View) waitForText(main, "热门应用").getParent()).findViewById(R.id.tv_more));
        Intent more = nextStarted();
        assertEquals(RecommendImageTextMoreListActivity.class.getName(), more.getComponent().getClassName());
        RecommendImageTextMoreListActivity list = Robolectric.buildActivity(RecommendImageTextMoreListActivity.class, more).setup().get();
        waitFor("the category's list", () -> requestsTo("/tongplatform/common/generalconfig/v1/resource-recommend/more") == 1);
        waitForText(list, "社保查询");

        tap(((android.view.View) findText(main.getWindow().getDecorView(), "办事指南").getParent()).findViewById(R.id.tv_more));
        assertTrue(carries(nextStarted(), server.baseUrl() + "/h5/guide.html"));
    }
}
