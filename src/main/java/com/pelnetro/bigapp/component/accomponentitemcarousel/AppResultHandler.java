/*
 * Result callback with no-op defaults; onFail carries no reason.
 */
package com.pelnetro.bigapp.component.accomponentitemcarousel;

public abstract class AppResultHandler<T> {

    public void onSuccess(T result) {}

    public void onFail() {}

}
