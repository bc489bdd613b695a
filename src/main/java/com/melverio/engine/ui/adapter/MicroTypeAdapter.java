/*
 * Base RecyclerView adapter for the complaint and feedback type lists. It shows each type's name
 * in its own row and forwards a row tap, with that row's ComplainType, to the subclass's
 * onTypeClick. The list is kept as given rather than copied, so changes to it only show after the
 * adapter is notified.
 */
package com.melverio.engine.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.engine.R;
import com.pelnetro.common.module.microapp.ComplainType;

import java.util.List;

/**
 * 微应用投诉/反馈类型列表，每行一个类型名，点击交给子类进入提交页
 */
public abstract class MicroTypeAdapter extends RecyclerView.Adapter<MicroTypeAdapter.ViewHolder> {

    protected Context mContext;
    private List<ComplainType> mList;

    public MicroTypeAdapter(Context context, List<ComplainType> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_micro_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type is captured when the row is bound, so a click uses the item that was shown at
        // bind time.
        final ComplainType type = mList.get(position);
        holder.tv_type_name.setText(type.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeClick(type);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    protected abstract void onTypeClick(ComplainType type);

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_type_name = itemView.findViewById(R.id.tv_type_name);
        }
    }
}
