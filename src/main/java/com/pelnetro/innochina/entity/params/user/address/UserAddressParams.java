/*
 * Request fields for an address entry: id, an integer type, recipient name and phone, province,
 * city, county, detail line and an isDefault flag. Only the id can be read back.
 */
package com.pelnetro.innochina.entity.params.user.address;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class UserAddressParams extends BaseParams {

    private String id;
    /**
     * type and isDefault are ints that stay 0 unless set.
     */
    private int type;
    private String userName;
    private String phone;
    private String province;
    private String city;
    private String county;
    private String detailAddress;
    private int isDefault;

    /**
     * Returns null until setId is called.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
