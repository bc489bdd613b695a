/*
 * Checked exception that carries, besides its message, the class and method names involved, so a
 * handler can report which target failed.
 */
package com.melverio.router;

public class RouterException extends Exception {

    private String className;
    private String methodName;

    public RouterException(String msg, String className, String methodName) {
        super(msg);
        this.className = className;
        this.methodName = methodName;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }
}
