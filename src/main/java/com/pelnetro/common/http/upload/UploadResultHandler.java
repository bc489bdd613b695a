package com.pelnetro.common.http.upload;

import java.util.List;

/**
 * 上传文件返回处理
 */
public abstract class UploadResultHandler<T> {

    /**
     * 请求成功回调(执行完)
     * @param result 结果
     */
    public abstract boolean onSuccess(T result,List<FileResultDTO> list);

    /**
     * 请求失败回调
     * @param result 结果
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public boolean onFail(T result,String errorCode, String errorMsg){
        // By default failures are ignored and false is returned. Override onFail or onSysFail to
        // react.
        return false;
    }

    /**
     * 系统失败回调
     * @param result 结果
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public boolean onSysFail(T result,String errorCode, String errorMsg){
        return false;
    }
}
