/*
 * Drives the share component's sign-in and sign-out methods through the router client from a bare
 * activity, and one shared callback collects each answer into a list. The size check follows the
 * three invokes directly, with no waiting, so every answer must already have arrived by then. Each
 * answer must carry code 1 and no data.
 */
package com.pelnetro.bigapp.component.accomponentshare;

import android.app.Activity;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Third-party sign-in through ACComponentShare. No platform app is installed
 * here, so a sign-in answers the caller with an error, never with user data (sharing is tested
 * from an article's share menu, ShareDialogNewTest).
 */
public class ShareTest extends ServerTestBase {

    @Test
    public void thirdLogin_answersError_unknownPlatformTooAndSignOutLikewise() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RouterCallback.Result<Map<String, String>>> results = new ArrayList<>();
        // One collector serves all three calls, so the results list holds the answers in call
        // order. That order is what lets results.get(1) pick out the second call.
        RouterCallback<Map<String, String>> collect = new RouterCallback<Map<String, String>>() {
            @Override
            public void callback(Result<Map<String, String>> result) {
                results.add(result);
            }
        };
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri("ACComponentShare://method/thirdLogin?type=QQ"), collect);
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri("ACComponentShare://method/thirdLogin?type=ALI"), collect);
        // Sign-out goes through a different method name but must give the same answer as the two
        // sign-ins: code 1 and no data.
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri("ACComponentShare://method/thirdLoginOut?type=WEIXIN"), collect);
        assertEquals(3, results.size());
        for (RouterCallback.Result<Map<String, String>> r : results) {
            assertEquals(1, r.getCode());
            assertNull(r.getData());
        }
        // The message is pinned only for the second call, whose platform type the component does
        // not integrate. The other two answers are checked for code and data alone.
        assertEquals("没有集成该平台", results.get(1).getMsg());
    }
}
