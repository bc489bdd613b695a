/*
 * A Serializable holder for the parameters passed to the complaint and feedback screens: the
 * micro-app's id, title and icon, then the chosen complaint and the chosen feedback, each
 * described by a type, an id and a version id. Every field is a String that starts as null, with a
 * plain getter and setter and no validation, so readers must handle missing values. Being
 * Serializable, it can travel as an Intent or Bundle extra as long as its fields stay Strings.
 */
package com.melverio.engine.ui.micro;

import java.io.Serializable;

/**
 * 投诉、反馈页的参数：微应用与所选类型
 */
public class MicroCommDataBean implements Serializable {

    private String appid;
    private String microTitle;
    private String microIcon;
    /**
     * The complaint fields hold the selection from the complaint screen and stay null for feedback
     * only.
     */
    private String complainType;
    private String complainId;
    private String complainVesionId;
    /**
     * The feedback fields mirror the complaint fields for the feedback screen; the two sets are
     * independent.
     */
    private String feedbackType;
    private String feedBackId;
    private String feedBackVersionId;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMicroTitle() {
        return microTitle;
    }

    public void setMicroTitle(String microTitle) {
        this.microTitle = microTitle;
    }

    public String getMicroIcon() {
        return microIcon;
    }

    public void setMicroIcon(String microIcon) {
        this.microIcon = microIcon;
    }

    public String getComplainType() {
        return complainType;
    }

    public void setComplainType(String complainType) {
        this.complainType = complainType;
    }

    public String getComplainId() {
        return complainId;
    }

    public void setComplainId(String complainId) {
        this.complainId = complainId;
    }

    public String getComplainVesionId() {
        return complainVesionId;
    }

    public void setComplainVesionId(String complainVesionId) {
        this.complainVesionId = complainVesionId;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getFeedBackId() {
        return feedBackId;
    }

    public void setFeedBackId(String feedBackId) {
        this.feedBackId = feedBackId;
    }

    public String getFeedBackVersionId() {
        return feedBackVersionId;
    }

    public void setFeedBackVersionId(String feedBackVersionId) {
        this.feedBackVersionId = feedBackVersionId;
    }
}
