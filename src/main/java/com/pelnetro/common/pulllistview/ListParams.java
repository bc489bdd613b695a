/*
 * Serializable settings for one RecyclerViewFragment list: where rows come from, how the request
 * is sent, which layout and id class bind each row, and whether paging and pull-down refresh
 * apply. The defaults are POST, paged and refreshable. A new instance has no URL and layout id 0.
 */
package com.pelnetro.common.pulllistview;

import java.io.Serializable;

/**
 * Settings of a RecyclerViewFragment list, passed in its arguments under "params".
 */
public class ListParams implements Serializable {

    /**
     * 数据地址
     */
    private String serviceUrl;
    /**
     * R.id 类, 用于按字段名找到 item 中的控件
     */
    private Class rClass;
    /**
     * Layout inflated for each row; it is passed to ListAdapter when the adapter is created.
     */
    private int itemLayoutId;
    /**
     * 默认请求参数(json)
     */
    private String defaultVisitorParams;
    /**
     * true: the whole list comes in one request, without paging
     */
    private boolean loadLocal = false;
    /**
     * true sends the params as a JSON body. false appends each primitive param to the URL query,
     * so nested objects and arrays are not sent.
     */
    private boolean post = true;
    /**
     * true: no pull-down refresh
     */
    private boolean forbidDown = false;

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public Class getrClass() {
        return rClass;
    }

    public void setrClass(Class rClass) {
        this.rClass = rClass;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public String getDefaultVisitorParams() {
        return defaultVisitorParams;
    }

    public void setDefaultVisitorParams(String defaultVisitorParams) {
        this.defaultVisitorParams = defaultVisitorParams;
    }

    public boolean isLoadLocal() {
        return loadLocal;
    }

    public void setLoadLocal(boolean loadLocal) {
        this.loadLocal = loadLocal;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public boolean isForbidDown() {
        return forbidDown;
    }

    public void setForbidDown(boolean forbidDown) {
        this.forbidDown = forbidDown;
    }
}
