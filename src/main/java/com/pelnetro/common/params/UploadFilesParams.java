/*
 * Upload holder with no setters. Callers fill the three maps through the getters, which return the
 * live maps.
 */
package com.pelnetro.common.params;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单上传参数：文本字段、文件、附加请求头
 */
public class UploadFilesParams {

    /**
     * All three maps are created up front, so the getters never return null.
     */
    private Map<String, String> formMap = new HashMap<>();
    private Map<String, File> fileMap = new HashMap<>();
    private Map<String, String> headerMap = new HashMap<>();

    public Map<String, String> getFormMap() {
        return formMap;
    }

    public Map<String, File> getFileMap() {
        return fileMap;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }
}
