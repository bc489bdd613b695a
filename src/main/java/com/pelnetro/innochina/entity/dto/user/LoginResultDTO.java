/*
 * Holds a logged-in user's id, nickname, phone, defaultPwd value and token. The id and nickname
 * have getters only.
 */
package com.pelnetro.innochina.entity.dto.user;

/**
 * 登录结果，userTokenId 为请求头 token
 */
public class LoginResultDTO {

    private String userId;
    private String nickname;
    private String phone;
    /**
     * An int that reads 0 until setDefaultPwd is called.
     */
    private int defaultPwd;
    private String userTokenId;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getDefaultPwd() {
        return defaultPwd;
    }

    public void setDefaultPwd(int defaultPwd) {
        this.defaultPwd = defaultPwd;
    }

    public String getUserTokenId() {
        return userTokenId;
    }

    public void setUserTokenId(String userTokenId) {
        this.userTokenId = userTokenId;
    }
}
