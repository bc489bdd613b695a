/*
 * Paged request with a write-only id string and a write-only long lastdate value.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class IDAppPageParams extends AppPageParams {

    private String id;
    private long lastdate;

    public void setId(String id) {
        this.id = id;
    }

    public void setLastdate(long lastdate) {
        this.lastdate = lastdate;
    }
}
