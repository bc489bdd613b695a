package com.pelnetro.common.service;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelnetro.common.R;
import com.pelnetro.common.html.H5Activity;
import com.pelnetro.common.html.H5ActivityCommon;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5, job 9: "more" of a service category lists the category's services from the server and
 * opens a tapped one through the service access.
 */
public class ActivityServiceCategoryMoreTest extends ServerTestBase {

    @Test
    public void categoryMore_listsAndOpensService() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityServiceCategoryMore.startAction(host, "社会保障", "c1", server.baseUrl());
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityServiceCategoryMore more = Robolectric.buildActivity(ActivityServiceCategoryMore.class, intent).setup().get();
        RecyclerView list = more.findViewById(R.id.recycle_content);
        waitFor("the services", () -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        // the repeat-tap guard lets one access in per two seconds (its stamp outlives a test)
        ServiceUtils.CacheTime.getInstance().setClickTime(0L);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("the service page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/h5/bus.html", page.getStringExtra(H5ActivityCommon.KEY_LINK_URL));
    }
}
