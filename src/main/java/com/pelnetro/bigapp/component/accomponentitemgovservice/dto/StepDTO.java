/*
 * Describes one step of a handling flow: a name, a node string and three flags that mark it as
 * completed, current or last, which a step list can use to draw its progress.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 办理步骤
 */
public class StepDTO implements Serializable {
    private String name;
    private String node;
    /**
     * The three flags are set on their own and default to false; nothing here keeps them
     * consistent, so a step can be marked both current and completed, or no step marked last.
     */
    private boolean completeFlag;
    private boolean currentFlag;
    private boolean lastFlag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public boolean isCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(boolean completeFlag) {
        this.completeFlag = completeFlag;
    }

    public boolean isCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(boolean currentFlag) {
        this.currentFlag = currentFlag;
    }

    public boolean isLastFlag() {
        return lastFlag;
    }

    public void setLastFlag(boolean lastFlag) {
        this.lastFlag = lastFlag;
    }
}
