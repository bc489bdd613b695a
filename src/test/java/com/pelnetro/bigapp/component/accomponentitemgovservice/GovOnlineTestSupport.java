/*
 * Gives the online gov-affairs tests their shared steps on top of HomeTestBase. Before each test
 * it has the test server issue a session token for user 10001 and installs it as the app's login,
 * so every page opened afterwards acts as that user. Tests then reach pages in one of two ways:
 * through router URIs sent from a bare host activity, or by tapping through the main page. Each
 * started page is taken from the app's queue of started intents and built into a live activity.
 * Rows, form values and dialog buttons are found by the text they show. waitForUploads reads a
 * private counter on file fragments, so it goes after the upload request has been sent.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the online gov-affairs tests: user 10001 logged in, a host page that sends router calls,
 * the next started page, and finding rows/buttons by their text.
 */
public abstract class GovOnlineTestSupport extends HomeTestBase {

    /**
     * Path prefix of the gov-affairs endpoints; tests append an action such as /list-my-affairs or
     * /apply-online and look up the server's last request there.
     */
    protected static final String GA = "/tongplatform/business/gov-affairs/v1/third-gov-affairs";

    @Before
    public void logIn() {
        // Kept in the base class's app field, which nextIntent, the permission grants and the
        // cache paths in the tests read later.
        app = RuntimeEnvironment.getApplication();
        // The server issues the token for user 10001, and it is then embedded in the login JSON
        // below.
        String token = server.sessions().issue("10001");
        // The login result is parsed from JSON; the phone 13800000001 is the number whose SMS code
        // OnlineDeclarationTest later reads from the store.
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"10001\",\"userTokenId\":\""
                + token + "\",\"phone\":\"13800000001\",\"nickname\":\"张三\"}", MobileLoginResultDTO.class));
    }

    /**
     * A plain FragmentActivity taken through create, start and resume, used only as the context
     * router calls start from.
     */
    protected FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    protected RouterCallback.Result<?> route(Activity from, String uri) {
        // A one-slot array lets the anonymous callback hand the result out. The slot is read right
        // after invoke, so an answer delivered later leaves the method returning null.
        final RouterCallback.Result<?>[] got = new RouterCallback.Result<?>[1];
        ACRouter.getACRouter().getmClient().invoke(from, new ACUri(uri), new RouterCallback() {
            @Override
            public void callback(Result result) {
                got[0] = result;
            }
        });
        return got[0];
    }

    /** Opens the main page, taps the catalogue service of this name on the services tab and opens the page it starts. */
    protected <T extends Activity> T fromServicesTab(String service, Class<T> page) {
        // The tap starts the page, and waitForStarted yields its intent, which is then built into
        // a live activity of the given type.
        tapOnServicesTab(openMain(), service);
        return open(page, waitForStarted(page));
    }

    protected Intent nextIntent(Class<? extends Activity> type) {
        // Pops the oldest started intent, so each call consumes one start; a second call for the
        // same start finds nothing and fails.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        // Compared by full class name, so a start of any other class fails even if the page looks
        // the same.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the page's views exist
        // and its loading on create has begun when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T next(Class<T> type) {
        return open(type, nextIntent(type));
    }

    /** The intent as another process gets it (extras copied through a parcel, as on a phone). */
    protected static Intent parcelled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; without it createFromParcel would read from the end
        // of the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The first view under root showing exactly this text, or null. */
    protected static View withText(View root, String text) {
        // Matches the whole text, not a substring, on any TextView (buttons included). The search
        // is depth-first in child order, so with duplicate texts the one earlier in the tree wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View withText(Activity activity, String text) {
        // Searches only the activity's own window from the decor view; a dialog's views are not
        // reached from here.
        return withText(activity.getWindow().getDecorView(), text);
    }

    protected static void click(Activity activity, String text) {
        View view = withText(activity, text);
        assertNotNull("no view showing " + text, view);
        // Clicks the matched view itself, whereas MyAffairsTest's private click taps the parent of
        // the match.
        view.performClick();
    }

    /** The value view of the form row titled so (BaseFormFragment rows). */
    protected static TextView formValue(Activity activity, String title) {
        // The first view with this text anywhere in the window counts, so a title used twice gives
        // the first row; the overload with n picks a later one.
        View titleView = withText(activity, title);
        assertNotNull("no form row " + title, titleView);
        // The value is looked up under the title's parent, so title and value have to share one
        // row view; if it is absent, null comes back and the caller's cast or getText fails.
        return ((View) titleView.getParent()).findViewById(R.id.item_base_form_view_value);
    }

    /** The value view of the n-th (0-based) form row titled so, for titles both forms use. */
    protected static TextView formValue(Activity activity, String title, int n) {
        java.util.List<View> found = new java.util.ArrayList<>();
        // Unlike withText, collect keeps only views carrying the form title id, so other labels
        // with the same text don't count.
        collect(activity.getWindow().getDecorView(), title, found);
        // For example, with two rows titled 申请人, n = 1 needs found.size() > 1 and returns the
        // second row in tree order.
        assertTrue("no form row " + title + " #" + n, found.size() > n);
        return ((View) found.get(n).getParent()).findViewById(R.id.item_base_form_view_value);
    }

    private static void collect(View root, String text, java.util.List<View> found) {
        if (root instanceof TextView && root.getId() == R.id.item_base_form_view_title
                && text.equals(((TextView) root).getText().toString())) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), text, found);
            }
        }
    }

    protected static void layOut(RecyclerView list) {
        // Width is exactly 480 px and height up to 1600 px, then laid out at that size, so the
        // list binds holders for the rows that fit. Without it findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 1600);
    }

    protected static void confirm(String button) {
        // Takes the most recently shown dialog, so this runs after the action that opens the
        // confirmation and before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        TextView positive = dialog.findViewById(com.pelnetro.common.R.id.pop_dialog_positive);
        // The label is checked before clicking, so pressing the positive button of some other
        // dialog fails instead of passing.
        assertEquals(button, positive.getText().toString());
        positive.performClick();
    }

    /** Waits until the page's file fragments have no upload running (their replies handled). */
    protected static void waitForUploads(FragmentActivity page) {
        // Polls through the base class's waitFor until the running uploads summed over all
        // fragments, nested ones included, reach zero.
        waitFor("the uploads", () -> uploading(page.getSupportFragmentManager().getFragments()) == 0);
    }

    private static int uploading(java.util.List<android.support.v4.app.Fragment> fragments) {
        int count = 0;
        for (android.support.v4.app.Fragment f : fragments) {
            if (f instanceof com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.SubmitFileFragment) {
                try {
                    // The count comes from a private field read by reflection; if the field is
                    // missing, the test fails with an AssertionError instead of counting zero.
                    java.lang.reflect.Field field = f.getClass().getDeclaredField("uploadingThreadCount");
                    field.setAccessible(true);
                    count += field.getInt(f);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
            // Recurses into each fragment's child manager, so file fragments nested inside other
            // fragments are counted too.
            count += uploading(f.getChildFragmentManager().getFragments());
        }
        return count;
    }
}
