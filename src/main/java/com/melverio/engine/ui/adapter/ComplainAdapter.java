/*
 * Complaint-type list whose tap builds a MicroCommDataBean and opens CommitComplainActivity with
 * it under the "microCommDataBean" extra. The app id, title, icon and version id come from the
 * QR-code detail when one was given, and otherwise from the engine's current app. The chosen
 * type's name and id are added in either case.
 */
package com.melverio.engine.ui.adapter;

import android.content.Context;
import android.content.Intent;

import com.melverio.engine.AcWeEngine;
import com.melverio.engine.ui.micro.CommitComplainActivity;
import com.melverio.engine.ui.micro.MicroCommDataBean;
import com.pelnetro.common.module.microapp.ComplainType;
import com.pelnetro.common.module.microapp.QrCodeDetailDTO;

import java.util.List;

/**
 * 投诉类型列表，点击进入投诉提交页；微应用详情未加载时取引擎当前的微应用
 */
public class ComplainAdapter extends MicroTypeAdapter {

    /**
     * Null selects the engine fallback in onTypeClick.
     */
    private QrCodeDetailDTO mQrCodeDetailDTO;

    public ComplainAdapter(Context context, List<ComplainType> list, QrCodeDetailDTO qrCodeDetailDTO) {
        super(context, list);
        this.mQrCodeDetailDTO = qrCodeDetailDTO;
    }

    @Override
    protected void onTypeClick(ComplainType type) {
        MicroCommDataBean bean = new MicroCommDataBean();
        AcWeEngine engine = AcWeEngine.getInstance();
        // All four values come from a single source and are never mixed. A non-null detail whose
        // fields are null still takes precedence over the engine's values.
        if (mQrCodeDetailDTO != null) {
            bean.setAppid(mQrCodeDetailDTO.getSrvId());
            bean.setMicroTitle(mQrCodeDetailDTO.getSrvName());
            bean.setMicroIcon(mQrCodeDetailDTO.getSrvIcon());
            bean.setComplainVesionId(mQrCodeDetailDTO.getVersionId());
        } else {
            bean.setAppid(engine.getAppId());
            bean.setMicroTitle(engine.getAppName());
            bean.setMicroIcon(engine.getAppIcon());
            bean.setComplainVesionId(engine.getVersionId());
        }
        bean.setComplainType(type.getName());
        bean.setComplainId(type.getId());
        Intent intent = new Intent(mContext, CommitComplainActivity.class);
        intent.putExtra("microCommDataBean", bean);
        mContext.startActivity(intent);
    }
}
