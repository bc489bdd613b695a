/*
 * Holds a single-choice form item: an int type, the option list, an optional default option and
 * the chosen value as a String. It extends BaseFormDTO for shared form fields.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import com.pelnetro.common.utils.form.DictTypeDTO;
import java.io.Serializable;
import java.util.List;

/**
 * 单选表单项
 */
public class SingleViewDTO extends BaseFormDTO implements Serializable {

    private int type;
    /**
     * There is no setter, so the constructor is the only place this list is assigned; the
     * reference passed in is kept as is.
     */
    private List<DictTypeDTO> dictTypeDTOList;
    private DictTypeDTO defaultDictTypeDTO;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DictTypeDTO> getDictTypeDTOList() {
        return dictTypeDTOList;
    }

    public DictTypeDTO getDefaultDictTypeDTO() {
        return defaultDictTypeDTO;
    }

    public void setDefaultDictTypeDTO(DictTypeDTO defaultDictTypeDTO) {
        this.defaultDictTypeDTO = defaultDictTypeDTO;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * This is the only constructor, so every instance must get its type and option list up front,
     * while the default option and the value stay null until set.
     */
    public SingleViewDTO(int type, List<DictTypeDTO> dictTypeDTOList) {
        this.type = type;
        this.dictTypeDTOList = dictTypeDTOList;
    }
}
