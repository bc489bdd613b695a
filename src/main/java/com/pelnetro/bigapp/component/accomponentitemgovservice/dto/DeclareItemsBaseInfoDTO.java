/*
 * Gathers a declaration's sections into one serializable object: six typed parts held as json1 to
 * json6, two int flags, a dynamicForm string and a list of ButtonDTO. Callers reach each section
 * through its getter. Only json2, json5 and dynamicForm can be replaced through setters.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import com.pelnetro.innochina.core.entity.dto.ButtonDTO;
import java.io.Serializable;
import java.util.List;

/**
 * 申报事项信息
 */
public class DeclareItemsBaseInfoDTO implements Serializable {
    /**
     * In order, json1 to json6 are typed DeclareBaseInfoDTO, DeclareObjectInfoDTO,
     * DeclareAgentInfoDTO, DeclareFinishPostTypeDTO, DeclareMaterialsListDTO and
     * DeclarePaperGetTypeDTO. Any of them may be null, because none is initialised here.
     */
    private DeclareBaseInfoDTO json1;
    private DeclareObjectInfoDTO json2;
    private DeclareAgentInfoDTO json3;
    private DeclareFinishPostTypeDTO json4;
    private DeclareMaterialsListDTO json5;
    private DeclarePaperGetTypeDTO json6;
    /**
     * hasDynamicForm and hasPromise are ints that default to 0. Nothing here ties hasDynamicForm
     * to whether dynamicForm is set.
     */
    private int hasDynamicForm;
    private int hasPromise;
    private String dynamicForm;
    private List<ButtonDTO> buttonList;

    public DeclareBaseInfoDTO getJson1() {
        return json1;
    }

    public DeclareObjectInfoDTO getJson2() {
        return json2;
    }

    public void setJson2(DeclareObjectInfoDTO json2) {
        this.json2 = json2;
    }

    public DeclareAgentInfoDTO getJson3() {
        return json3;
    }

    public DeclareFinishPostTypeDTO getJson4() {
        return json4;
    }

    public DeclareMaterialsListDTO getJson5() {
        return json5;
    }

    public void setJson5(DeclareMaterialsListDTO json5) {
        this.json5 = json5;
    }

    public DeclarePaperGetTypeDTO getJson6() {
        return json6;
    }

    public int getHasDynamicForm() {
        return hasDynamicForm;
    }

    public int getHasPromise() {
        return hasPromise;
    }

    public String getDynamicForm() {
        return dynamicForm;
    }

    public void setDynamicForm(String dynamicForm) {
        this.dynamicForm = dynamicForm;
    }

    public List<ButtonDTO> getButtonList() {
        return buttonList;
    }
}
