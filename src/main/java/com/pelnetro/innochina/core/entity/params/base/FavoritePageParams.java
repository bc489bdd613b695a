/*
 * Paged request limited to one integer resource type, which is write-only.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class FavoritePageParams extends AppPageParams {

    private int resourceType;

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }
}
