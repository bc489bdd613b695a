/*
 * Read-only holder of one authId string.
 */
package com.pelnetro.innochina.entity.dto.user.auth;

public class UserAuthDetailDTO {

    private String authId;

    public String getAuthId() {
        return authId;
    }
}
