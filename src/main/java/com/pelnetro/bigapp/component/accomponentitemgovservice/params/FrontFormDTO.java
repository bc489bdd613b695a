/*
 * Holds a pre-form as one string, together with the service name.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.params;

import java.io.Serializable;

/**
 * 前置表单
 */
public class FrontFormDTO implements Serializable {
    /**
     * Both fields have getters only, with no setter or constructor here.
     */
    private String frontFormStr;
    private String serviceName;

    public String getFrontFormStr() {
        return frontFormStr;
    }

    public String getServiceName() {
        return serviceName;
    }
}
