/*
 * Mutable holder for the editable profile fields. They are mostly strings, with gender as an int
 * and the two dates as nullable Long timestamps. Most fields have both accessors, but the photo is
 * split: photoId can only be set and photoUrl can only be read, and the two timestamps have
 * getters only.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.dto;

/**
 * 用户详细信息（个人信息编辑）
 */
public class UserInfoDTO {

    private String id;

    /**
     * 姓名
     */
    private String name;

    private String nickname;

    /**
     * 个人简介
     */
    private String introduction;

    /**
     * 性别：1男 2女
     */
    private int gender;

    private String photoId;

    private String photoUrl;

    /**
     * 登录手机号
     */
    private String phone;

    /**
     * 联系电话
     */
    private String telephone;

    private String email;

    private String province;

    private String city;

    /**
     * 区县
     */
    private String country;

    /**
     * 详细地址
     */
    private String address;

    /**
     * 邮政编码
     */
    private String zipCode;

    private String company;

    private String position;

    /**
     * 生日时间戳
     */
    private Long personalBirthday;

    /**
     * 入党时间戳
     */
    private Long partyMemberBirthday;

    /**
     * 民族
     */
    private String nation;

    /**
     * 政治面貌
     */
    private String politicalAppearance;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * A primitive int, so an absent value reads as 0, which matches neither 1 nor 2.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * May be null when not set, unlike gender; unboxing it without a check throws a
     * NullPointerException.
     */
    public Long getPersonalBirthday() {
        return personalBirthday;
    }

    /**
     * Same nullable Long as personalBirthday, also without a setter.
     */
    public Long getPartyMemberBirthday() {
        return partyMemberBirthday;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getPoliticalAppearance() {
        return politicalAppearance;
    }

    public void setPoliticalAppearance(String politicalAppearance) {
        this.politicalAppearance = politicalAppearance;
    }
}
