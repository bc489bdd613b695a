/*
 * Shows a single-choice list of departments with one row marked by index. A tap or
 * setSelectPosition(int) moves the mark and redraws all rows. setSelectPosition(String) finds a
 * row by department id, so a caller can restore a choice and get back its name for display. Taps
 * are reported to the listener with position, name and id.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;

import java.util.ArrayList;
import java.util.List;

public class FilterDeptDataListAdapter extends BaseQuickAdapter<GovDeptDTO, BaseViewHolder> {
    private OnMyItemClickListener onItemClickListener;

    private Context context;
    /**
     * Starts at 0, so the first department shows as selected before any call.
     */
    private int selectIndex;
    private List<GovDeptDTO> dtoList = new ArrayList<>();

    public FilterDeptDataListAdapter(Context context, List<GovDeptDTO> dtoList) {
        super(R.layout.item_all_service_select, dtoList);
        this.dtoList = dtoList;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        if (dtoList != null) {
            return dtoList.size();
        }
        return 0;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final GovDeptDTO dto) {
        final TextView name = (TextView) baseViewHolder.getView(R.id.item_all_service_select_name);
        name.setText(dto.getName());

        if (selectIndex == baseViewHolder.getPosition()) {
            name.setSelected(true);
        } else {
            name.setSelected(false);
        }

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before the listener runs, so the listener sees the row
                // already marked.
                setSelectPosition(baseViewHolder.getPosition());
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(baseViewHolder.getPosition(), dto.getName(), dto.getId());
                }
            }
        });
    }

    public void setSelectPosition(int position) {
        selectIndex = position;
        notifyDataSetChanged();
    }

    /**
     * Scans in order and stops at the first row whose id matches, so with duplicate ids the
     * earliest wins; id must not be null because equals is called on it. With no match or a null
     * list, the selection stays unchanged and "" is returned. For example, ids [a, b, c] and "b"
     * selects index 1 and returns b's name.
     */
    public String setSelectPosition(String id) {
        if (dtoList != null) {
            for (int i = 0; i < dtoList.size(); i++) {
                if (id.equals(dtoList.get(i).getId())) {
                    selectIndex = i;
                    notifyDataSetChanged();
                    return dtoList.get(i).getName();
                }
            }
        }

        return "";
    }

    public void setOnItemClickListener(FilterDeptDataListAdapter.OnMyItemClickListener onMyItemClickListener) {
        this.onItemClickListener = onMyItemClickListener;
    }

    public interface OnMyItemClickListener {
        void itemClick(int position, String name, String id);
    }
}
