/*
 * Feeds a grid of department entries, each cell showing a name and a service count line whose form
 * depends on two settings fixed at construction. In exclusive mode every entry is shown with a
 * bracketed count. Otherwise the grid is capped at six cells, and the count text depends on
 * whether a special type was given. setData swaps the list and redraws, and getView reads each row
 * through getItem, so the value from getCount bounds which positions are drawn.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;

import java.util.List;

public class DepartmentCategoryGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<GovDeptDTO> mList;
    /**
     * When true, the whole list is shown with two-line names and a bracketed count; when false, at
     * most six cells with one-line names.
     */
    private boolean isExclusive;
    /**
     * Only its emptiness is checked: null or empty picks the online-application texts, anything
     * else the bracketed "项服务" text.
     */
    private String specialType;

    public DepartmentCategoryGridAdapter(Context context, List<GovDeptDTO> list, String specialType, boolean isExclusive) {
        mContext = context;
        mList = list;
        this.specialType = specialType;
        this.isExclusive = isExclusive;
    }

    public void setData(List<GovDeptDTO> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList != null) {
            if (isExclusive) {
                return mList.size();
            } else {
                // For example, a list of 10 departments in non-exclusive mode yields 6, so
                // positions 6 to 9 are never drawn.
                if (mList.size() > 6) {
                    return 6;
                }
                return mList.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mList != null && position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reuses the recycled cell's holder when there is one, so the two TextViews are looked up
        // only once per inflated view.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_affairs_department_category_grid, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.item_affairs_department_category_grid_text);
            holder.count = (TextView) convertView.findViewById(R.id.item_affairs_department_category_grid_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GovDeptDTO govType = (GovDeptDTO) getItem(position);
        holder.text.setText(govType.getName());

        if (isExclusive) {
            holder.text.setMaxLines(2);
            holder.count.setText("(" + govType.getServiceNum() + ")");
        } else {
            holder.text.setMaxLines(1);
            if (TextUtils.isEmpty(specialType)) {
                try {
                    // A null or zero total falls back to the service count alone; for example,
                    // total 12 and service count 5 gives "12个事项,5项可在线申办".
                    if (govType.getTotalServiceNum() == null || govType.getTotalServiceNum() == 0) {
                        holder.count.setText(govType.getServiceNum() + "项可在线申办");
                    } else {
                        holder.count.setText(govType.getTotalServiceNum() + "个事项," + govType.getServiceNum() + "项可在线申办");
                    }
                } catch (Exception e) {
                    holder.count.setText(govType.getServiceNum() + "项可在线申办");
                }
            } else {
                holder.count.setText("(" + govType.getServiceNum() + "项服务)");
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView text;
        private TextView count;
    }

}
