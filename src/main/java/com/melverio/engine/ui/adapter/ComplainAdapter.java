package com.melverio.engine.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.engine.AcWeEngine;
import com.melverio.engine.R;
import com.melverio.engine.ui.micro.CommitComplainActivity;
import com.melverio.engine.ui.micro.MicroCommDataBean;
import com.pelnetro.common.module.microapp.ComplainType;
import com.pelnetro.common.module.microapp.QrCodeDetailDTO;

import java.util.List;

/**
 * 投诉类型列表，点击进入投诉提交页；微应用详情未加载时取引擎当前的微应用
 */
public class ComplainAdapter extends RecyclerView.Adapter<ComplainAdapter.ViewHolder> {

    private Context mContext;
    private List<ComplainType> mList;
    private QrCodeDetailDTO mQrCodeDetailDTO;

    public ComplainAdapter(Context context, List<ComplainType> list, QrCodeDetailDTO qrCodeDetailDTO) {
        this.mContext = context;
        this.mList = list;
        this.mQrCodeDetailDTO = qrCodeDetailDTO;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_micro_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ComplainType type = mList.get(position);
        holder.tv_type_name.setText(type.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MicroCommDataBean bean = new MicroCommDataBean();
                AcWeEngine engine = AcWeEngine.getInstance();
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
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_type_name = itemView.findViewById(R.id.tv_type_name);
        }
    }
}
