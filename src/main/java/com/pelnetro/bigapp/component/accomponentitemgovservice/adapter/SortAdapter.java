/*
 * RecyclerView adapter that renders each item as one text row. Tab items show getNameCn, and every
 * other item is cast to SortBean for getName. setCheckedPosition records one index and rebinds all
 * rows, and each row marks itself selected when its position matches.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.SortBean;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.dto.Tab;
import com.pelnetro.common.adapter.RvAdapter;
import com.pelnetro.common.adapter.RvHolder;
import com.pelnetro.common.adapter.RvListener;

import java.util.List;

/**
 * 左侧分类列表（SortBean）或搜索范围标签（Tab），checkedPosition一项为选中态
 */
public class SortAdapter<T> extends RvAdapter<T> {
    /**
     * Starts at 0, so the first row shows as selected until setCheckedPosition is called.
     */
    private int checkedPosition;

    public SortAdapter(Context context, List<T> list, RvListener listener) {
        super(context, list, listener);
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new selected row update
     * their state.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_gov_sort_list;
    }

    @Override
    protected RvHolder getHolder(View view, int viewType) {
        // Each holder gets the adapter's listener, which is passed on to RvHolder.
        return new SortHolder(view, viewType, listener);
    }

    private class SortHolder extends RvHolder<T> {
        private TextView tvName;
        private View mView;

        SortHolder(View itemView, int type, RvListener listener) {
            super(itemView, type, listener);
            mView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tv_sort);
        }

        @Override
        public void bindHolder(T item, int position) {
            // 搜索范围标签显示中文名
            tvName.setText(item instanceof Tab ? ((Tab) item).getNameCn() : ((SortBean) item).getName());
            // Any item that is not a Tab must be a SortBean, or the cast in the line above fails
            // with ClassCastException. The selected state drives the row layout's state-based
            // styling.
            mView.setSelected(position == checkedPosition);
        }
    }
}
