package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto;

/**
 * 待办数量，按url对应资源
 */
public class TodoCountDTO {
    private String url;
    private String count;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
