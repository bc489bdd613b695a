/*
 * Pairs a local File with a display name. The name is stored separately and is not taken from the
 * File.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.File;
import java.io.Serializable;

/**
 * 本地待上传文件
 */
public class FileDTO implements Serializable {

    /**
     * Java serialization of a File records its path, not the file's contents.
     */
    private File file;
    private String name;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
