/*
 * Feeds theme categories into a grid, one cell per theme with its name and a remotely loaded icon,
 * showing at most twelve. The list can be swapped through setData, which refreshes the grid. Cell
 * views are recycled through a holder stored on the view tag.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

public class ThemeCategoryGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null, in which case the grid shows no cells.
     */
    private List<GovThemeDTO> mList;

    public ThemeCategoryGridAdapter(Context ctx, List<GovThemeDTO> list) {
        super();
        this.mContext = ctx;
        this.mList = list;
    }

    public void setData(List<GovThemeDTO> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 最多显示12项
        if (mList != null) {
            // For example, 15 themes show only the first 12, while 5 themes show all 5.
            return (mList.size() > 12) ? 12 : mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Bounds are checked against the full list, not the capped count.
        if (mList != null && position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A cell's first use inflates the layout and caches its two child views in a holder on
            // the tag. Recycled cells reuse that holder instead of looking the views up again.
            convertView = View.inflate(mContext, R.layout.item_affairs_theme_category_grid, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_affairs_theme_category_grid_iv);
            holder.text = (TextView) convertView.findViewById(R.id.item_affairs_theme_category_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GovThemeDTO item = (GovThemeDTO) getItem(position);
        holder.text.setText(item.getName());
        // Passes a default image resource along with the icon URL.
        UniversalImageLoaderUtils.displayImage(item.getIconUrl(), holder.icon, R.drawable.img_default_1_1);
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView text;
    }
}
