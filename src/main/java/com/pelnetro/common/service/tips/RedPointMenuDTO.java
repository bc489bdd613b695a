/*
 * Groups the RedPointComponentDTO reminder items belonging to one menu, identified by id.
 */
package com.pelnetro.common.service.tips;

import java.util.List;

/**
 * 红点提醒的组件
 */
public class RedPointMenuDTO {
    private String id;
    private List<RedPointComponentDTO> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<RedPointComponentDTO> getList() {
        return list;
    }

    public void setList(List<RedPointComponentDTO> list) {
        this.list = list;
    }
}
