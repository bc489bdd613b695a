/*
 * Wraps a single list of ArticleDTO items so it can be serialized and passed as one object; the
 * list stays null until set.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 关于我们的协议列表
 */
public class ProtocolCopyrightDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ArticleDTO> list;

    public List<ArticleDTO> getList() {
        return list;
    }

    public void setList(List<ArticleDTO> list) {
        this.list = list;
    }
}
