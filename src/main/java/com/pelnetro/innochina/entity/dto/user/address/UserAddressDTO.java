/*
 * Read-only address entry: recipient name and phone, province, city, county, detail line, area
 * code and an isDefault flag.
 */
package com.pelnetro.innochina.entity.dto.user.address;

public class UserAddressDTO {

    private String id;
    private String userName;
    private String phone;
    private String province;
    private String city;
    private String county;
    private String detailAddress;
    private String areaCode;
    /**
     * An int rather than a boolean, and it reads 0 when never assigned.
     */
    private int isDefault;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
