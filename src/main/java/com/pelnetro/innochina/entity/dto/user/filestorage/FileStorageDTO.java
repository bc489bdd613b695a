/*
 * Read-only stored-file record: id, name and URL, a linked license id and name, a category and a
 * content string.
 */
package com.pelnetro.innochina.entity.dto.user.filestorage;

public class FileStorageDTO {

    private String fileId;
    private String name;
    private String fileUrl;
    private String licenseId;
    private String licenseName;
    private String category;
    private String content;

    public String getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getLicenseName() {
        return licenseName;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }
}
