/*
 * Base class for share callbacks, with empty or false-returning defaults so subclasses override
 * only what they need. Each event has a no-argument form and a form that takes the platform.
 */
package com.pelnetro.bigapp.component.accomponentshare.umshare;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * <p>
 * 描述：分享结果处理，
 * 用户根据自己的业务逻辑进行相应扩展处理跟业务流程有关的操作处理，在这里对应的实现回调方法即可
 * 1.处理需要在UI线程显示的信息
 * 2.处理其他跟业务流程有关的信息
 * <p>
 */
public abstract class ShareResultHandler<T> {

    /**
     * 开始
     */
    public void onStart() {

    }

    public void onStart(SHARE_MEDIA platform) {

    }

    /**
     * 成功
     */
    public void onSuccess() {

    }

    public void onSuccess(SHARE_MEDIA platform) {

    }


    /**
     * 分享失败
     *
     * @return true 取消UI界面的提示
     */
    public boolean onFail() {
        return false;
    }

    /**
     * ShareUtils' listener calls only the no-argument forms, so an override of this or the other
     * platform forms is not reached through it.
     */
    public boolean onFail(SHARE_MEDIA platform) {
        return false;
    }

    /**
     * 取消
     *
     * @return true 取消UI界面的提示
     */
    public boolean onCancel() {
        return false;
    }

    public boolean onCancel(SHARE_MEDIA platform) {
        return false;
    }
}
