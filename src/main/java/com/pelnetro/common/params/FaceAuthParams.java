/*
 * Request body for face verification holding a list of picture strings, stored by reference rather
 * than copied.
 */
package com.pelnetro.common.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.List;

/**
 * 人脸识别参数
 */
public class FaceAuthParams extends BaseParams {

    /**
     * 人脸图片
     */
    private List<String> picList;

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }
}
