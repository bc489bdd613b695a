/*
 * Read-only message summary row for one third system: its id, name and icon URL, an unread count,
 * summary text and a preformatted time string.
 */
package com.pelnetro.innochina.entity.dto.user.notifymessage;

public class MessageListDTO {

    private String thirdSystemId;
    private String thirdSystemName;
    private String thirdSystemIconUrl;
    /**
     * An int that reads 0 when never assigned.
     */
    private int unReadCount;
    private String summary;
    private String showTimeStr;

    public String getThirdSystemId() {
        return thirdSystemId;
    }

    public String getThirdSystemName() {
        return thirdSystemName;
    }

    public String getThirdSystemIconUrl() {
        return thirdSystemIconUrl;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public String getSummary() {
        return summary;
    }

    public String getShowTimeStr() {
        return showTimeStr;
    }
}
