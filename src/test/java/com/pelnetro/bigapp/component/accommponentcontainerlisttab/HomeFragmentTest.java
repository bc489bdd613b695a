package com.pelnetro.bigapp.component.accommponentcontainerlisttab;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.activity.MainActivity;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.activity.HomeFragment;
import com.pelnetro.bigapp.component.accomponentcontainerlisttab.R;
import com.pelnetro.common.bean.event.HomeNetErrorEvent;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.server.RecordedRequest;
import com.pelnetro.testsupport.ServerTestBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4, job 5: a container tab stacks its configured components (the user info tile of "我的"),
 * shows the navigation bar from config, asks every component to update on pull-to-refresh, and
 * shows the error page when a component reports a failed load; the error page retries.
 */
public class HomeFragmentTest extends ServerTestBase {

    private static final String BASE_INFO = "/tongplatform/base/user-info/v1/user/my-base-info";

    private int baseInfoRequests() {
        int n = 0;
        for (RecordedRequest r : server.requests()) {
            n += r.path.startsWith(BASE_INFO) ? 1 : 0;
        }
        return n;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void stacksComponents_navigationBar_refresh_errorPageRetries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.store().find("users", "id", "10001").addProperty("nickName", "张三丰");
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"10001\",\"nickname\":\"张三\",\"userTokenId\":\""
                + server.sessions().issue("10001") + "\"}", MobileLoginResultDTO.class));
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentTabbarContainer://method/startMain"), r -> { });
        Intent intent = shadowOf(app).getNextStartedActivity();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // the home tab's navigation bar from config: its logo icon
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("ACComponentContainerListTab0");
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.img_navigation_left).getVisibility());
        // the service tab's navigation bar title
        LinearLayout bar = main.findViewById(com.melverio.component.accomponenttabbar.R.id.container_bottom);
        bar.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(hasText(main.getWindow().getDecorView(), "全部服务"));

        // "我的" stacks the user info tile, which shows the server's data
        bar.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        final HomeFragment mine = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("ACComponentContainerListTab1");
        waitFor("the user info tile", () -> hasText(mine.getView(), "张三丰"));

        // pull-to-refresh asks each component to update, and tells the tab bar
        final List<Object> homeRefresh = new ArrayList<>();
        RouterCallback listener = result -> homeRefresh.add(result);
        ACRouter.getACRouter().getmClient().subscribe("ACComponentTabbarContainer", "homeRefresh", listener);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        homeRefresh.clear();
        final int before = baseInfoRequests();
        // what the pull gesture ends in (the frame's refresh handler); a drag needs a laid-out screen
        PtrFrameLayout ptr = mine.getView().findViewById(R.id.frame_home);
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        waitFor("the tile's update", () -> baseInfoRequests() > before);
        assertEquals(1, homeRefresh.size());

        // a component's failed load shows the error page; tapping it loads again
        HomeNetErrorEvent error = new HomeNetErrorEvent();
        error.setInstanceId("ACComponentItemUserInfo0");
        error.setHasCache(false);
        EventBus.getDefault().post(error);
        View errorPage = mine.getView().findViewById(R.id.layout_error);
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        final int beforeRetry = baseInfoRequests();
        errorPage.performClick();
        assertEquals(View.GONE, errorPage.getVisibility());
        waitFor("the retry", () -> baseInfoRequests() > beforeRetry);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentTabbarContainer", "homeRefresh", listener);
    }
}
