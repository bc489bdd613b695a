package com.pelnetro.bigapp.component.accomponentlogin.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import java.util.List;

/**
 * 新设备人脸校验参数
 */
public class FaceAuthParams extends BaseParams {

    /**
     * 人脸图片Base64
     */
    private List<String> picList;

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }
}
