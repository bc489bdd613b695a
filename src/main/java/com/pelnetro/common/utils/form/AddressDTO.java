/*
 * Plain holder for a delivery address in a form. It keeps an id, a recipient name, a phone and the
 * address text as strings, each read and written through getters and setters with no checks.
 */
package com.pelnetro.common.utils.form;

/**
 * 表单中的收件地址
 */
public class AddressDTO {
    private String id;
    private String userName;
    private String phone;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
