/*
 * Lazily created, process-wide singleton that prints each posted exception and forwards it to an
 * IBugReporter when one has been registered.
 */
package com.pelnetro.common.exception;

/**
 * 异常上报，未设置上报实现时只打印
 */
public class BugReporter {

    private static BugReporter instance;

    private IBugReporter iBugReporter;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized BugReporter getInstance() {
        if (instance == null) {
            instance = new BugReporter();
        }
        return instance;
    }

    public void setIBugReporter(IBugReporter iBugReporter) {
        this.iBugReporter = iBugReporter;
    }

    /**
     * A null exception is ignored before printing or forwarding.
     */
    public void postException(Exception e) {
        if (e == null) {
            return;
        }
        e.printStackTrace();
        if (iBugReporter != null) {
            iBugReporter.postException(e);
        }
    }
}
