/*
 * Shows the grid of services for one category inside an EditAllAdapter row. Each cell shows a name
 * and an icon, plus an add or remove icon chosen by isIndexRecommend. Tapping the click area
 * passes the view, the category position given at construction, and the cell position to the
 * ItemChildClickListener. Nothing here changes the list, so whoever handles the click must update
 * the data and rebind for the icons to change.
 */
package com.pelnetro.bigapp.component.accomponentcategory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemChildClickListener;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

public class EditAllItemAdapter extends RecyclerView.Adapter<EditAllItemAdapter.EditAllItemHolder> {
    List<ServiceListDTO> mlist;
    Context mContext;
    /**
     * Index of the owning category row, fixed when the adapter is built, so each click can name
     * its group.
     */
    int presentPosition;

    public EditAllItemAdapter(Context context, List<ServiceListDTO> list, int position) {
        mContext = context;
        mlist = list;
        this.presentPosition = position;
    }

    @Override
    public EditAllItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored context is replaced by the parent's context, which is then used for
        // inflation.
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_editallservice, parent, false);
        return new EditAllItemHolder(v);
    }

    @Override
    public void onBindViewHolder(EditAllItemHolder holder, final int position) {
        ServiceListDTO info = mlist.get(position);
        holder.tvName.setText(info.getName());
        String photoUrl = info.getIconUrl();
        UniversalImageLoaderUtils.displayImage(photoUrl, holder.imgIcon,
                R.drawable.icon_my_custom_default);
        // isIndexRecommend true shows icon_remove; false shows icon_add_solid.
        if (info.isIndexRecommend()) {
            holder.imgClick.setImageResource(R.drawable.icon_remove);
        } else {
            holder.imgClick.setImageResource(R.drawable.icon_add_solid);
        }
        // Each bind sets a new listener on the click area, replacing the one a recycled holder
        // had.
        holder.imgViewClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (itemChildClickListener != null) {
                    itemChildClickListener.OnChildClick(v, presentPosition, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mlist == null) {
            return 0;
        } else {
            return mlist.size();
        }
    }

    protected class EditAllItemHolder extends RecyclerView.ViewHolder {
        public ImageView imgIcon;
        public TextView tvName;
        public ImageView imgClick;
        public View imgViewClick;

        public EditAllItemHolder(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            imgClick = (ImageView) itemView.findViewById(R.id.img_click);
            imgViewClick = itemView.findViewById(R.id.img_click_view);
        }
    }

    /**
     * The click handler reads this field at tap time, so a listener set after binding still takes
     * effect.
     */
    ItemChildClickListener itemChildClickListener;

    public ItemChildClickListener getItemChildClickListener() {
        return itemChildClickListener;
    }

    public void setItemChildClickListener(ItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }
}
