/*
 * Binds SortBean items into a category list, showing each name, a marker when the item has new
 * content, and the selected state on the row at checkedPosition. The item layout depends on a
 * stored preference.
 */
package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.SortBean;
import com.pelnetro.common.adapter.RvAdapter;
import com.pelnetro.common.adapter.RvHolder;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import java.util.List;

public class SortAdapterV2 extends RvAdapter<SortBean> {
    private int checkedPosition;
    /**
     * A full refresh rebinds both the old and new rows, so only one row stays selected.
     */
    public void setCheckedPosition(int mCheckedPosition) {
        this.checkedPosition = mCheckedPosition;
        notifyDataSetChanged();
    }

    public SortAdapterV2(Context mContext, List<SortBean> list, RvListener listener) {
        super(mContext, list, listener);
    }
    @Override
    protected int getLayoutId(int viewType) {
        // A stored "KEY_MAIN_MODEL" of 1 picks the older layout; any other value, or none (default
        // 0), picks the standard one. The preference is read on every call.
        int ly = (Integer) SharedPreferencesUtil.get(mContext,"KEY_MAIN_MODEL",0) ==1 ?R.layout.servicetab_v2_item_sort_list_older:R.layout.servicetab_v2_item_sort_list;
        return ly;
    }

    @Override
    protected RvHolder<SortBean> getHolder(View v, int viewType) {
        return new SortHolder(v, viewType, listener);
    }

    private class SortHolder extends RvHolder<SortBean> {
        private TextView tvName;
        private View newTips;
        private  View mView;
        SortHolder(View itemView, int type, RvListener listener) {
            super(itemView, type, listener);
            this.mView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tv_sort);
            newTips = itemView.findViewById(R.id.view_new_tips);
        }

        @Override
        public void bindHolder(SortBean sortBean,int position) {
            tvName.setText(sortBean.getName());
            newTips.setVisibility(sortBean.isHasNew()?View.VISIBLE:View.GONE);
            // Both branches set the state explicitly because holders are recycled, so a reused
            // view would otherwise keep a stale selection.
            if (position == checkedPosition){
                mView.setSelected(true);
            }else{
                mView.setSelected(false);
            }
        }
    }
}
