/*
 * Adds an origin id to FavoriteParams so a favorite request can carry it together with the
 * inherited fields.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite.api;

import com.pelnetro.innochina.core.entity.params.base.FavoriteParams;

/**
 * 收藏参数，带资源推荐ID
 */
public class AppFavoriteParams extends FavoriteParams {
    /**
     * A fixed serialVersionUID keeps Java serialization from computing a new one when the class is
     * recompiled.
     */
    private static final long serialVersionUID = 1L;
    private String originId;

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }
}
