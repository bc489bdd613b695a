/*
 * Serializable entry in the user's own case list. It holds a uuid, the service id and name, a
 * creation time string, the receiving department and its id, the handle state and its value, a
 * ButtonDTO list, an evaluation template id and a list of EvaluateDTO.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import com.pelnetro.innochina.core.entity.dto.ButtonDTO;
import java.io.Serializable;
import java.util.List;

/**
 * 我的办件
 */
public class MineAffairListDTO implements Serializable {
    private String uuid;
    private String serviceId;
    private String serviceName;
    private String createTimeStr;
    private String receiveDept;
    private String receiveDeptId;
    /**
     * handleState has a setter but handleStateValue does not, so changing one leaves the other as
     * it was.
     */
    private String handleState;
    private String handleStateValue;
    /**
     * buttonList and evaluateList are returned by reference and may be null.
     */
    private List<ButtonDTO> buttonList;
    /**
     * evaluateTempId is a separate string. Nothing here links it to the entries in evaluateList.
     */
    private String evaluateTempId;
    private List<EvaluateDTO> evaluateList;

    public String getUuid() {
        return uuid;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getReceiveDept() {
        return receiveDept;
    }

    public String getReceiveDeptId() {
        return receiveDeptId;
    }

    public String getHandleState() {
        return handleState;
    }

    public void setHandleState(String handleState) {
        this.handleState = handleState;
    }

    public String getHandleStateValue() {
        return handleStateValue;
    }

    public List<ButtonDTO> getButtonList() {
        return buttonList;
    }

    public String getEvaluateTempId() {
        return evaluateTempId;
    }

    public List<EvaluateDTO> getEvaluateList() {
        return evaluateList;
    }
}
