/*
 * Identifies one resource by id and integer type, on top of the common base fields. Both fields
 * are write-only.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class FavoriteParams extends BaseParams {

    private String resourceId;
    private int resourceType;

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }
}
