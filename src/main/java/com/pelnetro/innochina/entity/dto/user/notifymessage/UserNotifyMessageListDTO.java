/*
 * Read-only notification entry: id, title, summary, cover image URL and creation time string. It
 * also holds the source as an integer type and a resource id, and how to open it as an integer
 * type and a params string.
 */
package com.pelnetro.innochina.entity.dto.user.notifymessage;

public class UserNotifyMessageListDTO {

    private String id;
    private String title;
    private String summary;
    private String coverPicUrl;
    private String createTimeStr;
    private int sourceType;
    private String sourceResourceId;
    /**
     * openType and sourceType are ints that read 0 until assigned.
     */
    private int openType;
    private String openParams;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSourceResourceId() {
        return sourceResourceId;
    }

    public int getOpenType() {
        return openType;
    }

    public String getOpenParams() {
        return openParams;
    }
}
