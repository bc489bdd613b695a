/*
 * Collects everything sent when submitting an application. That covers the service and record ids,
 * apply type, handle state, dynamic form text, enterprise id, the material list, the pickup and
 * delivery choices with their address ids, a form list, and contact and remark fields. The
 * materials come as DeclareMaterialsParams, each carrying its own attachment lists. The address,
 * email, phone and contact fields can also be filled by ClassRefUtil.setFieldValue, which writes
 * map values into fields of the same name.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import java.util.List;

/**
 * 申报提交参数，address等字段按表单fieldName反射赋值
 */
public class DeclareItemsParams extends BaseParams {
    private String serviceId;
    private String id;
    /**
     * applyType has a setter only and defaults to 0 when never set.
     */
    private int applyType;
    /**
     * handleState defaults to 0 when unset, and the value is sent as given.
     */
    private int handleState;
    /**
     * dynamicForm is a single String; this class does not parse or check its content.
     */
    private String dynamicForm;
    private String enterpriseId;
    /**
     * Each entry holds one material's id, amount, save state and its file, picture, certificate
     * and material-library lists. This list can be set but not read back here.
     */
    private List<DeclareMaterialsParams> materialsParamsList;
    /**
     * getType and finishGetType are separate String choices, each paired with its own address id:
     * getUserAddrId and postUserAddrId respectively.
     */
    private String getType;
    private String getUserAddrId;
    private String finishGetType;
    private String postUserAddrId;
    /**
     * formList can be set and read back, unlike materialsParamsList.
     */
    private List<String> formList;
    /**
     * From here on, fields whose names match form field names can be written reflectively.
     * ClassRefUtil skips keys with no matching field and values it cannot convert, so those fields
     * stay as they were.
     */
    private String address;
    private String email;
    private String phone;
    /**
     * The contact fields have getters but no setters. Within this code they get values only
     * through reflective writes such as ClassRefUtil.setFieldValue; otherwise they stay null.
     */
    private String contactName;
    private String contactSex;
    private String contactIdCardType;
    private String contactIdCard;
    private String contactMobile;
    private String contactEmail;
    private String contactAddress;
    private String remark;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public int getHandleState() {
        return handleState;
    }

    public void setHandleState(int handleState) {
        this.handleState = handleState;
    }

    public String getDynamicForm() {
        return dynamicForm;
    }

    public void setDynamicForm(String dynamicForm) {
        this.dynamicForm = dynamicForm;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setMaterialsParamsList(List<DeclareMaterialsParams> materialsParamsList) {
        this.materialsParamsList = materialsParamsList;
    }

    public String getGetType() {
        return getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getGetUserAddrId() {
        return getUserAddrId;
    }

    public void setGetUserAddrId(String getUserAddrId) {
        this.getUserAddrId = getUserAddrId;
    }

    public String getFinishGetType() {
        return finishGetType;
    }

    public void setFinishGetType(String finishGetType) {
        this.finishGetType = finishGetType;
    }

    public String getPostUserAddrId() {
        return postUserAddrId;
    }

    public void setPostUserAddrId(String postUserAddrId) {
        this.postUserAddrId = postUserAddrId;
    }

    public List<String> getFormList() {
        return formList;
    }

    public void setFormList(List<String> formList) {
        this.formList = formList;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactSex() {
        return contactSex;
    }

    public String getContactIdCardType() {
        return contactIdCardType;
    }

    public String getContactIdCard() {
        return contactIdCard;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
