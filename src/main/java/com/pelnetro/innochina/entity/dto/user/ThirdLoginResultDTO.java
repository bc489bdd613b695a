/*
 * Result of a third-party login: whether a user is bound, the third-party unid, and a nested login
 * result.
 */
package com.pelnetro.innochina.entity.dto.user;

public class ThirdLoginResultDTO {

    private boolean bindUser;
    private String thirdUnid;
    private LoginResultDTO dto;

    public boolean isBindUser() {
        return bindUser;
    }

    public String getThirdUnid() {
        return thirdUnid;
    }

    public LoginResultDTO getDto() {
        return dto;
    }
}
