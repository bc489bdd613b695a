/*
 * Renders one result entry as JSON through toString, falling back to "{}" if org.json rejects a
 * put.
 */
package com.selvono.plugin.corpluginimage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * chooseImage 结果中的一个文件：路径与大小
 */
public class Size {

    private String path;
    private String size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("path", path);
            // Size is a string, so path "/a.jpg" with size "2048" gives an object whose size is
            // the quoted string "2048".
            json.put("size", size);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
