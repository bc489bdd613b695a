/*
 * Serializable bean for a single service menu entry: icon path, id, category id and name, target
 * url, menu name, description, value, a click-selection flag, a custom flag and the behtml, mark
 * and state strings. An instance is filled either through the no-argument constructor and setters
 * or through the ten-argument constructor, which leaves menudesc, menu_value and isCustom at their
 * defaults of null, null and false. getFullIconUrl derives the icon address by prefixing icourl
 * with a fixed string.
 */
package com.pelnetro.bigapp.component.accomponentcategory.bean;

import java.io.Serializable;

public class ServiceSubset implements Serializable {

    String icourl;
    String unid;
    String typeid;
    String typename;

    String url;
    String menu_name;

    /**判断当前条目是否被点击*/
    boolean isSelect;

    String menudesc;
    String menu_value;

    boolean isCustom;

    String behtml;
    String mark;
    String state;
    public ServiceSubset() {
    }

    /**
     * Parameter order differs from field declaration order (unid, menu_name, icourl, url, typeid,
     * typename, isSelect, behtml, mark, state); nine of them are Strings, so swapped arguments
     * compile without error.
     */
    public ServiceSubset(String unid, String menu_name, String icourl, String url, String typeid, String typename, boolean isSelect, String behtml, String mark, String state) {
        this.unid = unid;
        this.menu_name = menu_name;
        this.icourl = icourl;
        this.url = url;
        this.typeid = typeid;
        this.typename = typename;
        this.isSelect = isSelect;
        this.behtml = behtml;
        this.mark = mark;
        this.state = state;
    }

    public String getMenudesc() {
        return menudesc;
    }

    public void setMenudesc(String menudesc) {
        this.menudesc = menudesc;
    }

    public String getMenu_value() {
        return menu_value;
    }

    public void setMenu_value(String menu_value) {
        this.menu_value = menu_value;
    }

    /**
     * The isCustom field is exposed as isCustom and setCustom.
     */
    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public String getBehtml() {
        return behtml;
    }

    public void setBehtml(String behtml) {
        this.behtml = behtml;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getUnid() {
        return unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getIcourl() {
        return icourl;
    }

    public void setIcourl(String icourl) {
        this.icourl = icourl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    /**
     * Plain concatenation with no separator, so icourl must carry any leading slash itself; a null
     * icourl gives "SmartCitynull".
     */
    public String getFullIconUrl() {
        return "SmartCity" + icourl;
    }

}
