/*
 * Common base fields plus one write-only prefix string.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class KeywordPrefixParams extends BaseParams {

    private String prefix;

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
