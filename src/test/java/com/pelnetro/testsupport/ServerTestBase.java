package com.pelnetro.testsupport;

import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * Base of Robolectric tests that run the app's own code against the backend stand-in
 * (stubs/server). The server is started once per JVM by {@link StandInTestRunner} and put back to
 * its seeded state before each test.
 */
@RunWith(StandInTestRunner.class)
public abstract class ServerTestBase {

    protected StandInServer server;

    @Before
    public void resetServer() {
        server = StandInServer.get();
        server.reset();
    }

    /**
     * SharedPreferencesUtil keeps the store of the first Application it sees in a static field;
     * each test builds a new Application, so the next one starts with its own (empty) store.
     */
    @After
    public void forgetStoredPreferences() throws Exception {
        Field prefs = SharedPreferencesUtil.class.getDeclaredField("mPrefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /**
     * Lets the main looper run (Volley delivers its replies there) until the condition holds;
     * fails after the timeout.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long until = System.currentTimeMillis() + 45_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper run for a while, for checks that nothing (more) happens. */
    protected static void idleFor(long millis) {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
