/*
 * A mutable holder for a single image path string and nothing else.
 */
package com.selvono.plugin.corpluginimage;

/**
 * 预览的一张图片
 */
public class ImageBean {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
