/*
 * Serializable pair of a node name and an evaluation URL; neither field has a setter.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 评价
 */
public class EvaluateDTO implements Serializable {
    private String nodename;
    private String evaluateurl;

    public String getNodename() {
        return nodename;
    }

    public String getEvaluateurl() {
        return evaluateurl;
    }
}
