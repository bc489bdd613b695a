package com.melverio.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterSubject;
import com.melverio.router.annotations.RouterUri;
import com.melverio.router.uri.ACUri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The router's three call patterns and its error answers, through ACRouter as components use it.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * Each method's RouterImp names the implementing class, and RouterUri picks the call pattern
     * that the URI's kind must match.
     */
    public interface TestBridge extends RouterService {
        @RouterImp(impClass = TestImpl.class)
        @RouterUri("method")
        void add(RouterCallback callback, @RouterParam("a") int a, @RouterParam("b") long b,
                 @RouterParam("on") boolean on, @RouterParam("name") String name,
                 @RouterParam("list") ArrayList<String> list);

        @RouterImp(impClass = TestImpl.class)
        @RouterUri("method")
        void hello(@RouterParam("context") Context context, RouterCallback callback);

        /**
         * For the activity pattern, impClass is the screen that is started, and the parameters
         * become its extras.
         */
        @RouterImp(impClass = Activity.class)
        @RouterUri("activity")
        void startPage(@RouterParam("context") Context context, @RouterParam("title") String title,
                       @RouterParam("count") int count, @RouterParam("flags") int flags);

        /**
         * RouterSubject ties this message to the subject "changed", which subscribers name when
         * they subscribe.
         */
        @RouterImp(impClass = TestImpl.class)
        @RouterUri("message")
        @RouterSubject("changed")
        void changed(@RouterParam("subject") Subject subject, @RouterParam("value") String value);
    }

    public static class TestImpl {
        /**
         * With a=2, b=40, on=true, name=x and a two-element list, the answer is "42:true:x:2".
         */
        public void add(RouterCallback callback, int a, long b, boolean on, String name, ArrayList<String> list) {
            callback.callback(new RouterCallback.Result<>(0, "", a + b + ":" + on + ":" + name + ":" + list.size()));
        }

        public void hello(Context context, RouterCallback callback) {
            callback.callback(new RouterCallback.Result<>(0, "", context.getPackageName()));
        }

        public void startPage(Context context, String title, int count, int flags) {
        }

        public void changed(Subject subject, String value) {
            // notify passes the value to every callback subscribed to this module and subject.
            subject.notify(new RouterCallback.Result<>(0, "", value));
        }
    }

    /**
     * Every answer from call lands here in order, for the tests to check by index.
     */
    private final List<RouterCallback.Result> results = new ArrayList<>();
    private final RouterCallback collect = new RouterCallback() {
        @Override
        public void callback(Result result) {
            results.add(result);
        }
    };
    private Application app;

    @Before
    public void register() {
        app = RuntimeEnvironment.getApplication();
        // The stub is typed by TestBridge, and initModule supplies the module name that URIs use.
        ACRouter.getACRouter().regist(new ServiceStub<TestBridge>() {
            @Override
            public String initModule() {
                return "TestModule";
            }
        });
    }

    private void call(String uri) {
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri(uri), collect);
    }

    @Test
    public void methodBindsParametersByNameAndConvertsThem() {
        // The query lists parameters in a different order from the method, so binding goes by
        // name; b=40 becomes a long and the list text becomes an ArrayList.
        call("TestModule://method/add?name=x&a=2&b=40&on=true&list=[\"p\",\"q\"]");
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getCode());
        assertEquals("42:true:x:2", results.get(0).getData());
    }

    @Test
    public void contextParameterTakesTheCaller() {
        // an instance id (module id plus its number) reaches the same module
        call("TestModule0://method/hello");
        // The context parameter receives the application that was passed to invoke, so its package
        // name comes back.
        assertEquals(app.getPackageName(), results.get(0).getData());
    }

    @Test
    public void activityStartsTheImplementationWithExtrasAndFlags() {
        // The flags parameter is applied to the Intent's flags, while title and count become
        // extras.
        call("TestModule://activity/startPage?title=标题&count=3&flags=" + Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("标题", intent.getStringExtra("title"));
        assertEquals(3, intent.getIntExtra("count", 0));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertNull(intent.getExtras().get("flags"));
    }

    @Test
    public void messageNotifiesSubscribersOfItsSubject() {
        final List<Object> heard = new ArrayList<>();
        RouterCallback subscriber = new RouterCallback() {
            @Override
            public void callback(Result result) {
                heard.add(result.getData());
            }
        };
        // Only the call made while subscribed is heard, so the unsubscribe must take effect before
        // the second call.
        ACRouter.getACRouter().getmClient().subscribe("TestModule", "changed", subscriber);
        call("TestModule://message/changed?value=v1");
        ACRouter.getACRouter().getmClient().unSubscribe("TestModule", "changed", subscriber);
        call("TestModule://message/changed?value=v2");
        assertEquals(1, heard.size());
        assertEquals("v1", heard.get(0));
    }

    @Test
    public void errorsAnswerThroughTheCallback() {
        // In order: an unknown module, an unknown method, a call missing b, and an int parameter
        // given "1x".
        call("NoSuchModule://method/add?a=1");
        call("TestModule://method/noSuchMethod");
        call("TestModule://method/add?a=1");
        call("TestModule://method/add?name=x&a=1x&b=1&on=true&list=[]");
        assertEquals(4, results.size());
        // An unknown module answers code 2, and its message names the module.
        assertEquals(2, results.get(0).getCode());
        assertTrue(results.get(0).getMsg().contains("NoSuchModule"));
        assertEquals(2, results.get(1).getCode());
        // missing parameter b
        assertEquals(2, results.get(2).getCode());
        // "1x" is no int
        assertEquals(1, results.get(3).getCode());
    }
}
