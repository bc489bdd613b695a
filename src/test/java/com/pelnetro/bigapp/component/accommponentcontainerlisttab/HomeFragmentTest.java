package com.pelnetro.bigapp.component.accommponentcontainerlisttab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melverio.activity.MainActivity;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.activity.HomeFragment;
import com.pelnetro.bigapp.component.accomponentcontainerlisttab.R;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.view.CaptureActivity;
import com.pelnetro.common.view.DragFloatActionButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A container tab stacks its configured components (the user info tile of "我的"),
 * shows the navigation bar from config and asks every component to update on pull-to-refresh
 * (its error page: HomeLoadFailureTest). The home tab shows the configured hover button,
 * which opens the scan.
 */
public class HomeFragmentTest extends HomeTestBase {

    private static final String BASE_INFO = "/tongplatform/base/user-info/v1/user/my-base-info";

    private static HomeFragment tab(MainActivity main, String instanceId) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(instanceId);
    }

    @Test
    public void stacksComponents_navigationBar_refresh() throws Exception {
        server.store().find("users", "id", "10001").addProperty("nickName", "张三丰");
        signIn("10001");
        final MainActivity main = openMain();

        // the home tab's navigation bar from config: its logo icon
        HomeFragment home = tab(main, "ACComponentContainerListTab0");
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.img_navigation_left).getVisibility());
        // the service tab's navigation bar title
        LinearLayout bar = main.findViewById(com.melverio.component.accomponenttabbar.R.id.container_bottom);
        bar.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        waitForShown(main, main.getWindow().getDecorView(), "全部服务");

        // "我的" stacks the user info tile, which shows the server's data
        bar.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        final HomeFragment mine = tab(main, "ACComponentContainerListTab1");
        waitForShown(main, mine.getView(), "张三丰");

        // pull-to-refresh asks each component to update, and tells the tab bar
        final List<Object> homeRefresh = new ArrayList<>();
        RouterCallback listener = result -> homeRefresh.add(result);
        ACRouter.getACRouter().getmClient().subscribe("ACComponentTabbarContainer", "homeRefresh", listener);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        homeRefresh.clear();
        final int before = requestsTo(BASE_INFO);
        // what the pull gesture ends in (the frame's refresh handler); a drag needs a laid-out screen
        PtrFrameLayout ptr = mine.getView().findViewById(R.id.frame_home);
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        waitFor("the tile's update", () -> requestsTo(BASE_INFO) > before);
        assertEquals(1, homeRefresh.size());
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentTabbarContainer", "homeRefresh", listener);
    }

    @Test
    public void hoverButton_opensTheScan() {
        MainActivity main = openMain();
        ViewGroup root = tab(main, "ACComponentContainerListTab0").getView().findViewById(R.id.demo_textview);
        View hover = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof DragFloatActionButton) {
                hover = root.getChildAt(i);
            }
        }
        assertNotNull("no hover button", hover);
        assertTrue(hover.isShown());
        hover.performClick();
        assertNotNull(nextStartedOf(CaptureActivity.class));
    }
}
