package com.pelnetro.bigapp.component.accommponentcontainerlisttab;

import android.view.View;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home tab shows its error page when its components' first load fails at the
 * server, and a tap on it loads them again. A class of its own: the page cache keeps the first
 * Application's store in static fields, so a home page loaded by an earlier test of the same JVM
 * would count as cached.
 */
public class HomeLoadFailureTest extends HomeTestBase {

    private static final String CAROUSELS = "/tongplatform/common/generalconfig/v1/carousels/search-by-position";

    @Test
    public void failedFirstLoad_showsErrorPage_tapLoadsAgain() {
        // the server drops every request: the components' first load fails with nothing cached
        server.hangUpNext(1000);
        MainActivity main = openMain();
        View home = main.getSupportFragmentManager().findFragmentByTag("ACComponentContainerListTab0").getView();
        final View errorPage = (View) findText(home, "网络不给力，点击重新加载").getParent();
        waitFor("the error page", () -> errorPage.getVisibility() == View.VISIBLE);
        layout(main);
        assertTrue(errorPage.isShown());

        server.hangUpNext(0);
        final int before = requestsTo(CAROUSELS);
        tap(errorPage);
        assertEquals(View.GONE, errorPage.getVisibility());
        waitFor("the reload", () -> requestsTo(CAROUSELS) > before);
    }
}
