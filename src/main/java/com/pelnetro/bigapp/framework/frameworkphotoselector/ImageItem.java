/*
 * Holds one local image or video: its id, path, bucket, title, size, time added and a mutable
 * selection flag. It is Serializable so lists of items can travel in intent extras. compareTo
 * orders items newest first by the time added.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import java.io.Serializable;

/**
 * 本地图片/视频，按添加时间倒序排列
 */
public class ImageItem implements Serializable, Comparable<ImageItem> {
    private String imageId;
    private String imagePath;
    private String bucketId;
    private String bucketName;
    private String title;
    private long size;
    private long dateAdded;
    /**
     * The grid adapter keeps this flag in step with its path-keyed selection map, and the adapter
     * reads it to draw the check box.
     */
    private boolean selected = false;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * There is no getter. The value is read only by compareTo.
     */
    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(ImageItem another) {
        if (dateAdded == another.dateAdded) {
            return 0;
        }
        return dateAdded > another.dateAdded ? -1 : 1;
    }
}
