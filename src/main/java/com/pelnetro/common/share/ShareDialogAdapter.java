/*
 * Supplies the share dialog's item views from a list of ShareItemBean, each shown as an icon and a
 * name. setData swaps the list and redraws. getView inflates a view only when none is recycled and
 * keeps its child views in a ViewHolder tag.
 */
package com.pelnetro.common.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.common.R;

import java.util.List;

/**
 * 分享对话框adapter
 */

public class ShareDialogAdapter extends BaseAdapter {


    private Context mContext;

    private List<ShareItemBean> mList;

    //item布局ID
    private int layoutId;

    public ShareDialogAdapter(Context ctx, List<ShareItemBean> list) {
        this.mContext = ctx;
        this.mList = list;
    }

    public void setData(List<ShareItemBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null list counts as empty.
        if (mList != null) {
            return mList.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {

        // Out-of-range positions give null rather than throwing.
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

        ViewHolder holder;

        if (convertView == null) {

            // A layoutId of 0 or less falls back to the default layout. The value is read only
            // when a view is inflated, so setLayoutId must come before views are created, and the
            // layout must contain share_item_image and share_item_text.
            if (layoutId <= 0)
                layoutId = R.layout.share_item_layout;

            convertView = View.inflate(mContext, layoutId, null);

            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.share_item_image);
            holder.titleTv = (TextView) convertView.findViewById(R.id.share_item_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //获取item bean
        ShareItemBean shareItemBean = (ShareItemBean) getItem(position);

        // An icon of 0 or less leaves the image unchanged, so a recycled view can keep the icon of
        // the item it showed before.
        if (shareItemBean.getIcon() > 0) {
            holder.icon.setImageResource(shareItemBean.getIcon());
        }

        View.OnClickListener onClickListener = shareItemBean.getOnClickListener();
        // Only the icon takes clicks; a null listener clears any listener left from a recycled
        // view.
        holder.icon.setOnClickListener(onClickListener);

        String name = shareItemBean.getName();
        holder.titleTv.setText(name);


        return convertView;


    }


    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    private static class ViewHolder {

        ImageView icon;

        TextView titleTv;

    }
}
