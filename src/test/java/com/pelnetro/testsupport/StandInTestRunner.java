package com.pelnetro.testsupport;

import com.pelnetro.server.StandInServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for tests and the start command that talk to the backend stand-in: starts
 * the stand-in server (once per JVM, on app_config.json's baseUrl port) before the Application is
 * built, and loads the server and Gson outside Robolectric's sandbox, so the server has one state
 * per JVM and tests can read it.
 */
public class StandInTestRunner extends RobolectricTestRunner {

    public StandInTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StandInServer.ensureStarted();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Robolectric reuses a sandbox whose configuration equals this one, and its equals ignores
        // the packages; naming the server class keeps tests of the default runner from sharing it.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(StandInServer.class.getName())
                .doNotAcquirePackage("com.pelnetro.server")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
