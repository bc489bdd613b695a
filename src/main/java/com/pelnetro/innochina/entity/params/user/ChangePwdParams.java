/*
 * Common base fields plus old and new password strings, both write-only.
 */
package com.pelnetro.innochina.entity.params.user;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class ChangePwdParams extends BaseParams {

    private String oldPwd;
    private String newPwd;

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
