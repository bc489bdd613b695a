/*
 * One dictionary entry used as a field option: a display name, a stored value, an icon, a URL and
 * a selected marker, all plain properties. It is Serializable so it can be serialized as part of
 * BaseFieldItem's option list.
 */
package com.pelnetro.common.utils.form;

import java.io.Serializable;

/**
 * 字典项
 */
public class DictTypeDTO implements Serializable {
    private String dictName;
    private String dictValue;
    private String icon;
    private String url;
    /**
     * Stored as an int rather than a boolean; the shown code gives its values no meaning.
     */
    private int selected;

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
