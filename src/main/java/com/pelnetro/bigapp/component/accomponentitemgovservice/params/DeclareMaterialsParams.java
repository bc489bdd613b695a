/*
 * Describes one material in a submission or replenishment. It carries an id, name, amount and save
 * state, plus up to five lists of attachments: file ids, uploaded files, certificate files,
 * pictures and material-library items. These lists are independent, so a material can mix sources.
 * The same type is used in both DeclareItemsParams and GovReplenishParams.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.params;

import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareFileDTO;
import com.pelnetro.innochina.core.entity.dto.FileListDTO;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import java.util.List;

/**
 * 材料提交参数
 */
public class DeclareMaterialsParams extends BaseParams {
    private String materialId;
    /**
     * amount is a primitive int and defaults to 0 when unset.
     */
    private int amount;
    private String name;
    /**
     * saveState is a free-form String; nothing here limits its values.
     */
    private String saveState;
    /**
     * fileIds has a setter only, so ids set here cannot be read back through this class.
     */
    private List<String> fileIds;
    private List<DeclareFileDTO> files;
    private List<DeclareCertificateFileParams> certificateFile;
    private List<FileListDTO> picList;
    /**
     * eztMaterialFile likewise has a setter only, and its name is used as it stands.
     */
    private List<DeclareMaterialFileParams> eztMaterialFile;

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSaveState() {
        return saveState;
    }

    public void setSaveState(String saveState) {
        this.saveState = saveState;
    }

    public void setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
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

    public List<FileListDTO> getPicList() {
        return picList;
    }

    public void setPicList(List<FileListDTO> picList) {
        this.picList = picList;
    }

    public void setEztMaterialFile(List<DeclareMaterialFileParams> eztMaterialFile) {
        this.eztMaterialFile = eztMaterialFile;
    }
}
