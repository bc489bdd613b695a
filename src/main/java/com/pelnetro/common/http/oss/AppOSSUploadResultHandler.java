/*
 * Base callback for OSS uploads whose methods all do nothing by default, so subclasses override
 * only the ones they need.
 */
package com.pelnetro.common.http.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.List;

public abstract class AppOSSUploadResultHandler<T> {

    public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> fileIdList) {

    }

    public void onSuccess(PutObjectRequest request, PutObjectResult result, String host) {

    }

    /**
     * Returning false tells AppOSSUpload the failure was not handled, which makes it show its
     * network-error toast when the device is offline.
     */
    public boolean onFail(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

        return false;
    }

    public boolean onSysFail(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

        return false;
    }


}
