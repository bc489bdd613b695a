/*
 * Plain serializable bean for one enterprise entry: identifiers, name, organisation type name,
 * corporation name, a license location split into province, city and county, and an address. Every
 * field is a String. Every getter returns its field exactly as stored, with no trimming or
 * defaults, so a missing value comes back as null.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 代理企业
 */
public class AgentEnterpriseListDTO implements Serializable {
    private String id;
    private String name;
    /**
     * orgId is kept separate from id. Both are stored as given and nothing here links them.
     */
    private String orgId;
    /**
     * orgTypeName is the only field without a setter, so in this class it can only be read.
     */
    private String orgTypeName;
    private String corporationName;
    /**
     * The three license fields are stored independently. Nothing joins them or checks that the
     * city lies in the province or the county in the city.
     */
    private String licenseProvince;
    private String licenseCity;
    private String licenseCounty;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgTypeName() {
        return orgTypeName;
    }

    public String getCorporationName() {
        return corporationName;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public String getLicenseProvince() {
        return licenseProvince;
    }

    public void setLicenseProvince(String licenseProvince) {
        this.licenseProvince = licenseProvince;
    }

    public String getLicenseCity() {
        return licenseCity;
    }

    public void setLicenseCity(String licenseCity) {
        this.licenseCity = licenseCity;
    }

    public String getLicenseCounty() {
        return licenseCounty;
    }

    public void setLicenseCounty(String licenseCounty) {
        this.licenseCounty = licenseCounty;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
