/*
 * Opens a micro-app from a scanned code. The id after the first colon is looked up through
 * MicroAppUtils, and the reply decides whether the released service or a preview build opens. Each
 * instance serves one scanned text for one activity, and startPath is its only public entry.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan.view;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.module.microapp.MicroAppUtils;
import com.pelnetro.common.module.microapp.QrCodeDetailDTO;
import com.pelnetro.common.utils.ServiceUtils;

/**
 * 微应用扫码逻辑
 * */
public class MicroAppCode {

    private String path;
    private Activity activity;

    public MicroAppCode(String path, Activity activity) {
        this.path = path;
        this.activity = activity;
    }

    public void startPath() {
        try {
            // Everything after the first colon is kept, e.g. QRCODE_TONG_MINI:{abc} gives {abc};
            // with no colon, indexOf returns -1 and the whole text is kept. Any exception from
            // here or openMicroApp is only printed.
            String encode = path.substring(path.indexOf(":") + 1, path.length());
            openMicroApp(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据微应用id获取微应用详情信息
     * */
    private void openMicroApp(final String guid) {
        String guidNew = guid;
        //截掉首尾大括号
        if (guid.startsWith("{")) {
            guidNew = guid.substring(1, guid.length() - 1);
        }
        MicroAppUtils.getMicroAppInfo(activity, guidNew, new AppHttpResultHandler<QrCodeDetailDTO>() {
            @Override
            public void onSuccess(QrCodeDetailDTO data, JsonObject allData) {
                super.onSuccess(data, allData);
                // Only an audit status of exactly passAudit opens the released service by srvId;
                // any other status opens the preview with the version fields from the reply.
                if (data.getAuditStatus().equals("passAudit")) {//已上架，跳入正式版本
                    openMicroAppRelease(data.getSrvId());
                } else {//跳入预览版本
                    openMicroAppAlpha(data);
                }
            }


            @Override
            public boolean onFail(JsonObject allData) {
                return super.onFail(allData);
            }

            @Override
            public boolean onSysFail(JsonObject allData) {
                return super.onSysFail(allData);
            }
        });
    }

    /**
     * 打开正式版本
     * */
    private void openMicroAppRelease(String guid) {
        ServiceUtils.accessService(activity, guid);
    }

    /**
     * 打开预览版本
     * */
    private void openMicroAppAlpha(QrCodeDetailDTO qrCodeInfoDTO) {
        MicroAppUtils.openMicroApp(activity,
                qrCodeInfoDTO.getSrvId(),
                qrCodeInfoDTO.getSrvIcon(),
                qrCodeInfoDTO.getVersionCodeUrl(),
                qrCodeInfoDTO.getVersion(),
                qrCodeInfoDTO.getVersionId(),
                qrCodeInfoDTO.getSrvName(),
                qrCodeInfoDTO.getSrvDesc()
        );
    }
}
