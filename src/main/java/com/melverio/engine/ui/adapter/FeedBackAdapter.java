package com.melverio.engine.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.engine.R;
import com.melverio.engine.ui.micro.CommitFeedBackActivity;
import com.melverio.engine.ui.micro.MicroCommDataBean;
import com.pelnetro.common.module.microapp.ComplainType;

import java.util.List;

/**
 * 反馈类型列表，点击进入反馈提交页
 */
public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.ViewHolder> {

    private Context mContext;
    private List<ComplainType> mList;
    private String mAppid;
    private String mVersionId;

    public FeedBackAdapter(Context context, List<ComplainType> list, String appid, String versionId) {
        this.mContext = context;
        this.mList = list;
        this.mAppid = appid;
        this.mVersionId = versionId;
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
                bean.setAppid(mAppid);
                bean.setFeedBackVersionId(mVersionId);
                bean.setFeedbackType(type.getName());
                bean.setFeedBackId(type.getId());
                Intent intent = new Intent(mContext, CommitFeedBackActivity.class);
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
