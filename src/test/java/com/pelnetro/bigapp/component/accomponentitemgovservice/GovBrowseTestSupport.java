package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelnetro.server.RecordedRequest;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

/**
 * Shared steps of the gov-affairs browsing tests (on top of the online support: user 10001 logged in, router
 * calls, next page, views by text): a fragment shown in a host page, lay-outs so list rows exist,
 * and waiting for a text to show.
 */
public abstract class GovBrowseTestSupport extends GovOnlineTestSupport {

    protected FragmentActivity show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    protected static void layOutAll(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 3200);
    }

    /** Waits until a view shows exactly this text and returns it. */
    protected static View shown(Activity activity, String text) {
        waitFor(text, () -> {
            layOutAll(activity);
            return withText(activity, text) != null;
        });
        return withText(activity, text);
    }

    /** The row (list child) holding the view that shows the text. */
    protected static View rowOf(Activity activity, String text) {
        View v = shown(activity, text);
        while (v.getParent() instanceof View && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    protected RecordedRequest request(String path) {
        waitFor(path, () -> server.lastRequest(path) != null);
        return server.lastRequest(path);
    }

    /** Waits for a request to the path whose body holds the text (a late one of an earlier test may come first). */
    protected RecordedRequest request(String path, String bodyPart) {
        waitFor(path + " with " + bodyPart, () -> server.lastRequest(path) != null && server.lastRequest(path).body.contains(bodyPart));
        return server.lastRequest(path);
    }

    protected Intent started() {
        Intent intent = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }
}
