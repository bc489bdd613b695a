/*
 * Parameters for listing the user's own affairs, filtered by user type and handle state.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 我的办件
 */
public class MineAffairListParams extends BaseParams {
    private String forUser;
    /**
     * handlestate has a setter only and defaults to 0 when unset.
     */
    private int handlestate;

    public String getForUser() {
        return forUser;
    }

    public void setForUser(String forUser) {
        this.forUser = forUser;
    }

    public void setHandlestate(int handlestate) {
        this.handlestate = handlestate;
    }
}
