package com.pelnetro.bigapp.component.accomponentitemcarousel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.activity.MainActivity;
import com.melverio.router.ACRouter;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.server.RecordedRequest;
import com.pelnetro.testsupport.ServerTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the app's main page from the router, as the launcher does, and finds what the home
 * components show.
 */
public abstract class HomeTestBase extends ServerTestBase {

    protected Application app;

    protected MainActivity openMain() {
        app = RuntimeEnvironment.getApplication();
        // a new start of the app: no repeat-tap window left from an earlier test of this JVM
        ServiceUtils.CacheTime.getInstance().setClickTime(0);
        // location allowed, as a user answers the home page's prompt (its weather asks for it)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentTabbarContainer://method/startMain"), r -> { });
        Intent intent = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        layout(main);
        return main;
    }

    protected void signIn(String userId) {
        app = RuntimeEnvironment.getApplication();
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"" + userId
                + "\",\"userTokenId\":\"" + server.sessions().issue(userId) + "\"}", MobileLoginResultDTO.class));
    }

    protected static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Like findText, but only a view that is shown (hidden tabs and pages keep their texts). */
    protected static TextView findShownText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findShownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity shows the text (laying the views out again while waiting). */
    protected static TextView waitForText(final Activity activity, final String text) {
        waitFor("text " + text, () -> {
            layout(activity);
            return findText(activity.getWindow().getDecorView(), text) != null;
        });
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view or the nearest clickable parent. */
    protected static void tap(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        (v == null ? view : v).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the view shows the text (laying the activity out again while waiting). */
    protected static TextView waitForShown(Activity activity, View root, String text) {
        waitFor("text " + text, () -> {
            layout(activity);
            return findShownText(root, text) != null;
        });
        return findShownText(root, text);
    }

    /** Taps the main page's bottom tab of this title. */
    protected static void tapTab(MainActivity main, String title) {
        tap(findText(main.findViewById(com.melverio.component.accomponenttabbar.R.id.container_bottom), title));
    }

    /** Taps the service of this name on the services tab (the main page's second tab). */
    protected static void tapOnServicesTab(MainActivity main, String service) {
        tapTab(main, "服务");
        // the lists load 300 ms after the view is made; ServiceUtils ignores a tap within 2 s
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View right = main.findViewById(com.pelnetro.bigapp.component.accomponentcategory.R.id.lin_fragment);
        tap(waitForShown(main, right, service));
    }

    /** Waits until the app starts this activity (passing over others it started) and returns its intent. */
    protected Intent waitForStarted(Class<?> activity) {
        AtomicReference<Intent> intent = new AtomicReference<>();
        waitFor(activity.getSimpleName(), () -> {
            intent.set(nextStartedOf(activity));
            return intent.get() != null;
        });
        return intent.get();
    }

    protected Intent nextStartedOf(Class<?> activity) {
        Intent intent = nextStarted();
        while (intent != null && (intent.getComponent() == null
                || !activity.getName().equals(intent.getComponent().getClassName()))) {
            intent = nextStarted();
        }
        return intent;
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static boolean carries(Intent intent, String value) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (value.equals(String.valueOf(extras.get(key)))) {
                    return true;
                }
            }
        }
        return false;
    }

    protected int requestsTo(String path) {
        int n = 0;
        for (RecordedRequest r : server.requests()) {
            n += r.path.startsWith(path) ? 1 : 0;
        }
        return n;
    }
}
