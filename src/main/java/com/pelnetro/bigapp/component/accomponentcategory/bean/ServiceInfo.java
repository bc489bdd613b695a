/*
 * Serializable bean for one service category: its name, id, user id, icon path, the list of
 * ServiceListDTO entries in it, a selection flag and a custom-type marker. getFullSelectUrl builds
 * the selected-state icon address by appending to getFullIconUrl's base, which here is an empty
 * string, the icon file name rewritten by getUrlName.
 */
package com.pelnetro.bigapp.component.accomponentcategory.bean;

import com.pelnetro.common.service.ServiceListDTO;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceInfo implements Serializable {
    //类名
    String typename;
    //用户ID
    String user_unid;
    String typeicourl;
    // 类名的id
    String typeid;
    //服务列表
    ArrayList<ServiceListDTO> list;
    boolean isSelect;
    //是否是自定义
    String myCustomType;


    /**
     * 是否是自定义
     * @return
     */
    public String getMyCustomType() {
        return myCustomType;
    }

    /**
     * 是否是自定义
     * @param myCustomType
     */
    public void setMyCustomType(String myCustomType) {
        this.myCustomType = myCustomType;
    }

    /**
     * Returns a fixed empty string, so getFullSelectUrl's result is just the rewritten file name.
     */
    public String getFullIconUrl() {
        return "";
    }

    public String getFullSelectUrl() {
        String url = getFullIconUrl();
        // A null typeicourl makes getUrlName throw NullPointerException, so the icon path must be
        // set before this is called.
        url = url + getUrlName(typeicourl);
        return url;
    }

    /**
     * Splits on literal dots and rewrites only a name with exactly one dot, e.g. "bus.png" becomes
     * "bus_select.png"; "bus" or "a.b.png" give "" and a null url throws NullPointerException.
     */
    public String getUrlName(String url) {
        String h = "";

        String[] split = url.split("\\.");
        if (split != null && split.length == 2) {
            String s = split[0];

            h = s + "_select." + split[1];
        }
        return h;

    }

    public String getTypeicourl() {
        return typeicourl;
    }

    public void setTypeicourl(String typeicourl) {
        this.typeicourl = typeicourl;
    }


    public String getUser_unid() {
        return user_unid;
    }

    public void setUser_unid(String user_unid) {
        this.user_unid = user_unid;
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

    public ArrayList<ServiceListDTO> getList() {
        return list;
    }

    public void setList(ArrayList<ServiceListDTO> list) {
        this.list = list;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
