package com.pelnetro.innochina.entity.dto.user;

/**
 * Basic user profile of id, nickname and photo URL. Only the nickname has a setter.
 */
public class UserBaseDTO {

    private String id;
    private String nickname;
    private String photoUrl;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
