/*
 * Holds message-module option flags on top of OptionsDTO: adding friends, viewing the phone book,
 * IM, and video or voice calls from the phone book. Every flag defaults to true except phoneBook,
 * which starts false until set.
 */
package com.pelnetro.bigapp.component.accommponentitemmessage.dto;

import com.pelnetro.common.dto.OptionsDTO;

public class MessageOptionsDTO extends OptionsDTO {
    private boolean plus = true;// 是否可以添加好友
    private boolean phoneBook;// 是否可以查看通讯录
    /**
     * The field keeps the is prefix, so its accessors are isIMEnable and setIMEnable rather than
     * isIsIMEnable.
     */
    private boolean isIMEnable = true;
    private boolean phoneBookVideo = true;                                   // 能否视频通话

    private boolean phoneBookVoice = true;                                 // 能否语音通话

    public boolean isPlus() {
        return plus;
    }

    public void setPlus(boolean plus) {
        this.plus = plus;
    }

    public boolean isPhoneBook() {
        return phoneBook;
    }

    public void setPhoneBook(boolean phoneBook) {
        this.phoneBook = phoneBook;
    }

    public boolean isIMEnable() {
        return isIMEnable;
    }

    public void setIMEnable(boolean IMEnable) {
        isIMEnable = IMEnable;
    }

    public boolean isPhoneBookVideo() {
        return phoneBookVideo;
    }

    public void setPhoneBookVideo(boolean phoneBookVideo) {
        this.phoneBookVideo = phoneBookVideo;
    }

    public boolean isPhoneBookVoice() {
        return phoneBookVoice;
    }

    public void setPhoneBookVoice(boolean phoneBookVoice) {
        this.phoneBookVoice = phoneBookVoice;
    }
}
