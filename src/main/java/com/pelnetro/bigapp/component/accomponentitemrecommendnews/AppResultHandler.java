/*
 * Callback base with empty default methods, so subclasses override only what they need.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews;

public abstract class AppResultHandler<T> {


    /**
     * 请求成功回调
     */
    public void onSuccess(T t) {

    }

    /**
     * 请求由于网络问题或者一些其他问题导致的失败回调
     */
    public void onFail() {

    }


}
