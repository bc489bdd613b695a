/*
 * Holds the H5Activity passed to its constructor and declares no methods of its own.
 */
package com.pelnetro.common.html;

/**
 * 闽政通网页接口 fjbsHtmlMobileSdk 的占位；ACComponentItemAuthMZT 组件存在时由它提供的接口替换
 */
public class MZTJavaScriptinterface {

    private H5Activity mActivity;

    public MZTJavaScriptinterface(H5Activity activity) {
        this.mActivity = activity;
    }
}
