/*
 * Carries a map of string field names to string values, together with the common base fields.
 */
package com.pelnetro.innochina.core.entity.params.base;

import java.util.HashMap;

public class FieldsParams extends BaseParams {

    private HashMap<String,String> fieldMap;

    public void setFieldMap(HashMap<String,String> fieldMap) {
        this.fieldMap = fieldMap;
    }
}
