/*
 * Carries one office-type search result, such as a document or to-do item: identifiers, a title, a
 * type label, time text, a file source, signing fields and a numeric type code.
 */
package com.pelnetro.bigapp.component.accomponentsearch.dto;

/**
 * 办公类搜索结果(公文、待办等)
 */
public class SearchListDTO {
    private String id;
    private String title;
    private String type;
    private String time;
    /**
     * fileSource, needSign, signId, docId and typeCode have getters but no setters in this class,
     * so they read null, false or 0 until they are filled some other way.
     */
    private String fileSource;
    private boolean needSign;
    private String signId;
    private String docId;
    /**
     * As a primitive int, an absent code reads as 0. It is kept apart from the String type label.
     */
    private int typeCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFileSource() {
        return fileSource;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public String getSignId() {
        return signId;
    }

    public String getDocId() {
        return docId;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
