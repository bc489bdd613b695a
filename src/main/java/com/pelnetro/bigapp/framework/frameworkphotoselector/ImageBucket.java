/*
 * Holds one album: an id, a display name and the list of its media items. The list is stored by
 * reference, so adding to the returned list changes the bucket itself.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import java.util.List;

/**
 * 相册（同一目录的图片或视频）
 */
public class ImageBucket {
    private String bucketId;
    private String bucketName;
    private List<ImageItem> imageList;

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public List<ImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageItem> imageList) {
        this.imageList = imageList;
    }
}
