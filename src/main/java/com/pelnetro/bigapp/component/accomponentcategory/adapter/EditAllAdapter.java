/*
 * Renders one row per ServiceCategoryDTO: the group name, then a nested four-column grid of that
 * group's services backed by EditAllItemAdapter. Each bind builds a new grid adapter that carries
 * the row position and the listener held here at that moment, so a click in the grid reports both
 * the group index and the item index. setData swaps the list and redraws every row, and
 * getItemCount treats a null list as empty.
 */
package com.pelnetro.bigapp.component.accomponentcategory.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemChildClickListener;
import com.pelnetro.common.utils.SystemUtils;

import java.util.List;

/**
 * 编辑所有服务
 */
public class EditAllAdapter extends RecyclerView.Adapter<EditAllAdapter.EditAllHolder> {
    List<ServiceCategoryDTO> mlist;
    Context mContext;
    /**
     * Both gaps are 12dp turned into pixels, e.g. 24px at density 2.
     */
    int topBottom;//控制上下间距
    int leftRight;//控制左右间距
    SpacesItemDecoration spacesItemDecoration;
    ItemChildClickListener itemChildClickListener;

    /**
     * The context is used both for the dp-to-pixel conversion and to inflate rows.
     */
    public EditAllAdapter(Context context, List<ServiceCategoryDTO> list) {
        leftRight = SystemUtils.dip2px(context, 12);
        topBottom = SystemUtils.dip2px(context, 12);
        spacesItemDecoration = new SpacesItemDecoration(leftRight, topBottom);
        mContext = context;
        mlist = list;
    }

    @Override
    public EditAllHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_serviceall, parent, false);
        return new EditAllHolder(v);

    }

    @Override
    public void onBindViewHolder(EditAllHolder holder, int position) {
        ServiceCategoryDTO info = mlist.get(position);
        holder.tvGroup.setText(info.getName());
        // A category without a service list gets no grid adapter on this bind.
        if (info.getServiceList() != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            // The listener is copied into each grid adapter when the row is bound, so it must be
            // set before binding; a listener set later reaches only rows bound after that.
            EditAllItemAdapter adapter = new EditAllItemAdapter(mContext, info.getServiceList(), position);
            adapter.setItemChildClickListener(itemChildClickListener);
            holder.recyItem.setLayoutManager(gridLayoutManager);
            holder.recyItem.setAdapter(adapter);
        }
    }

    public void updateAdapter() {

    }

    @Override
    public int getItemCount() {
        if (mlist == null) {
            return 0;
        } else {
            return mlist.size();
        }
    }

    protected class EditAllHolder extends RecyclerView.ViewHolder {
        TextView tvGroup;
        RecyclerView recyItem;

        public EditAllHolder(View itemView) {
            super(itemView);
            tvGroup = (TextView) itemView.findViewById(R.id.tv_group);
            recyItem = (RecyclerView) itemView.findViewById(R.id.recycler_service);
        }
    }

    public ItemChildClickListener getItemChildClickListener() {
        return itemChildClickListener;
    }

    public void setItemChildClickListener(ItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    /**
     * Keeps the given list reference rather than a copy, then redraws all rows.
     */
    public void setData(List<ServiceCategoryDTO> list) {
        this.mlist = list;
        notifyDataSetChanged();
    }
}
