/*
 * Common base fields plus one write-only id.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class IDParams extends BaseParams {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
