package com.pelnetro.bigapp.component.accomponentshare;

import android.app.Activity;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 12, job 4: sharing and third-party sign-in through ACComponentShare. No platform app is
 * installed here, so a share reports "没有安装该应用" and nothing is counted as shared, and a
 * sign-in answers the caller with an error, never with user data.
 */
public class ShareTest extends ServerTestBase {

    @Test
    public void shareToWeChat_reportsNotInstalled_andNothingIsRecorded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RouterCallback.Result> results = new ArrayList<>();
        ACRouter.getACRouter().getmClient().invoke(activity,
                new ACUri("ACComponentShare://method/share?type=WEIXIN&title=标题&content=内容&pic=&url=http%3A%2F%2F127.0.0.1%2Fa"),
                new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        results.add(result);
                    }
                });
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        idleFor(200);
        assertEquals("没有安装该应用", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        assertNull(server.lastRequest("/tongplatform/business/mall/v1/user/share/share-callback"));
    }

    @Test
    public void thirdLogin_answersError_unknownPlatformTooAndSignOutLikewise() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RouterCallback.Result<Map<String, String>>> results = new ArrayList<>();
        RouterCallback<Map<String, String>> collect = new RouterCallback<Map<String, String>>() {
            @Override
            public void callback(Result<Map<String, String>> result) {
                results.add(result);
            }
        };
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri("ACComponentShare://method/thirdLogin?type=QQ"), collect);
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri("ACComponentShare://method/thirdLogin?type=ALI"), collect);
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri("ACComponentShare://method/thirdLoginOut?type=WEIXIN"), collect);
        assertEquals(3, results.size());
        for (RouterCallback.Result<Map<String, String>> r : results) {
            assertEquals(1, r.getCode());
            assertNull(r.getData());
        }
        assertEquals("没有集成该平台", results.get(1).getMsg());
    }
}
