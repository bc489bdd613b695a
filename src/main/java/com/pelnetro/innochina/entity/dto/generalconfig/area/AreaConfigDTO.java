/*
 * Region record with an id, a name and a city code. The city code can be set but has no getter.
 */
package com.pelnetro.innochina.entity.dto.generalconfig.area;

public class AreaConfigDTO {

    /**
     * All three fields are null until they are set.
     */
    private String regionInfoId;
    private String name;
    private String cityCode;

    public String getRegionInfoId() {
        return regionInfoId;
    }

    public void setRegionInfoId(String regionInfoId) {
        this.regionInfoId = regionInfoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
