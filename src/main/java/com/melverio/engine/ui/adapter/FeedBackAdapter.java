/*
 * Feedback-type list whose tap opens CommitFeedBackActivity with a MicroCommDataBean under the
 * "microCommDataBean" extra. The bean carries the app id and version id fixed at construction,
 * plus the chosen type's name and id.
 */
package com.melverio.engine.ui.adapter;

import android.content.Context;
import android.content.Intent;

import com.melverio.engine.ui.micro.CommitFeedBackActivity;
import com.melverio.engine.ui.micro.MicroCommDataBean;
import com.pelnetro.common.module.microapp.ComplainType;

import java.util.List;

/**
 * 反馈类型列表，点击进入反馈提交页
 */
public class FeedBackAdapter extends MicroTypeAdapter {

    private String mAppid;
    private String mVersionId;

    public FeedBackAdapter(Context context, List<ComplainType> list, String appid, String versionId) {
        super(context, list);
        this.mAppid = appid;
        this.mVersionId = versionId;
    }

    @Override
    protected void onTypeClick(ComplainType type) {
        MicroCommDataBean bean = new MicroCommDataBean();
        // Unlike the complaint list, there is no fallback to the engine here, so null ids reach
        // the bean unchanged.
        bean.setAppid(mAppid);
        bean.setFeedBackVersionId(mVersionId);
        bean.setFeedbackType(type.getName());
        bean.setFeedBackId(type.getId());
        Intent intent = new Intent(mContext, CommitFeedBackActivity.class);
        intent.putExtra("microCommDataBean", bean);
        mContext.startActivity(intent);
    }
}
