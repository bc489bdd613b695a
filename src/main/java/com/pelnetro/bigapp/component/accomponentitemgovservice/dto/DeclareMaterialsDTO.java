/*
 * Serializable description of one required declaration material. It holds an id, name, amount and
 * explanation, a save-state option list with its chosen name and value, and four lists of attached
 * items: uploaded files, certificate file params, material file params and pictures. Each list is
 * returned by reference and may be null, so callers should check before iterating.
 * DeclareMaterialsListDTO and GovReplenishDTO both hold lists of these objects.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import com.pelnetro.common.utils.form.DictTypeDTO;
import com.pelnetro.innochina.core.entity.dto.FileListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.DeclareCertificateFileParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.DeclareMaterialFileParams;
import java.io.Serializable;
import java.util.List;

/**
 * 申报材料
 */
public class DeclareMaterialsDTO implements Serializable {

    private String materialId;
    private String name;
    /**
     * amount is a plain int that defaults to 0. setAmount accepts any value, including negative
     * ones.
     */
    private int amount;
    private String explain;
    /**
     * saveStateName and saveStateValue have no setters and are not derived from the saveState
     * list.
     */
    private List<DictTypeDTO> saveState;
    private String saveStateName;
    private String saveStateValue;
    /**
     * files, certificateFile, materialFile and picList are independent of one another. Nothing
     * keeps their sizes or contents in step with amount.
     */
    private List<DeclareFileDTO> files;
    private List<DeclareCertificateFileParams> certificateFile;
    /**
     * materialFile is the only list with a getter but no setter.
     */
    private List<DeclareMaterialFileParams> materialFile;
    private List<FileListDTO> picList;

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getExplain() {
        return explain;
    }

    public List<DictTypeDTO> getSaveState() {
        return saveState;
    }

    public void setSaveState(List<DictTypeDTO> saveState) {
        this.saveState = saveState;
    }

    public String getSaveStateName() {
        return saveStateName;
    }

    public String getSaveStateValue() {
        return saveStateValue;
    }

    public List<DeclareFileDTO> getFiles() {
        return files;
    }

    public void setFiles(List<DeclareFileDTO> files) {
        this.files = files;
    }

    public List<DeclareCertificateFileParams> getCertificateFile() {
        return certificateFile;
    }

    public void setCertificateFile(List<DeclareCertificateFileParams> certificateFile) {
        this.certificateFile = certificateFile;
    }

    public List<DeclareMaterialFileParams> getMaterialFile() {
        return materialFile;
    }

    public List<FileListDTO> getPicList() {
        return picList;
    }

    public void setPicList(List<FileListDTO> picList) {
        this.picList = picList;
    }
}
