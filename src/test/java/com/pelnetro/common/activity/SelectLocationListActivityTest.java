/*
 * The test reaches H5Activity the way the app does, through LinkUtils.handleAdLinks, then finds
 * its WebView and the bridge registered on it as "android". Since no page script runs here, call()
 * invokes bridge methods by reflection, and opened() takes the activity-for-result the bridge
 * started and builds SelectLocationListActivity from that intent. The first call passes
 * coordinates and checks that the loading image hides once the main looper advances. The second
 * passes only a place name and expects the toast for a failed location.
 */
package com.pelnetro.common.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelnetro.common.R;
import com.pelnetro.common.html.H5Activity;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page asks for a nearby place; the location list searches the configured map
 * component around the given point and ends its loading on the answer; without a point the device
 * is located first, and a failed location is told.
 */
public class SelectLocationListActivityTest extends ServerTestBase {

    /**
     * Takes the first public method with that name and argument count, so overloads differing only
     * in parameter types are not told apart; boxed arguments such as 120.15 are unboxed by
     * reflection for double parameters, and the return value is dropped.
     */
    private static void call(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.invoke(bridge, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Depth-first search that returns the first WebView found, or null; the loop re-checks
     * instanceof each pass, so a leaf view that is not a group ends the loop at once.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * getNextStartedActivityForResult removes the recorded start, so each call sees the next one;
     * checking the request code ties the start to the location flow.
     */
    private static SelectLocationListActivity opened(H5Activity page) {
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(H5Activity.REQUEST_CODE_SELECTLOCATION, started.requestCode);
        return Robolectric.buildActivity(SelectLocationListActivity.class, started.intent).setup().get();
    }

    @Test
    public void locationList_fromWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens a page served by the test server; the intent this starts is then built into a real
        // H5Activity.
        LinkUtils.handleAdLinks(host, server.baseUrl() + "/stand-in/static/news_link.html");
        H5Activity page = Robolectric.buildActivity(H5Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The WebView sits somewhere inside the container, so it is searched for; "android" is the
        // name the page's script would call.
        Object android = shadowOf(webViewIn(page.findViewById(R.id.h5_webview_container))).getJavascriptInterface("android");

        // Arguments are the callback name, then the point searched around, 120.15 and 30.27.
        call(android, "selectLocalAddressByLatAndLng", "onPlace", 120.15, 30.27);
        SelectLocationListActivity list = opened(page);
        // The loading image shows while the search is pending; advancing the main looper by 500 ms
        // lets the answer arrive and hide it.
        assertTrue(list.findViewById(R.id.image_loading).isShown());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(list.findViewById(R.id.image_loading).isShown());

        call(android, "selectLocalAddress", "市民中心", "onPlace");
        // The built activity is not kept; creating it starts locating the device, and idling lets
        // the failure toast appear.
        opened(page);
        idleFor(100);
        assertEquals("定位失败，请确认权限是否开启", ShadowToast.getTextOfLatestToast());
    }
}
