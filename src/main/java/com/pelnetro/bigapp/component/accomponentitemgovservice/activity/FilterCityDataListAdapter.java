/*
 * Shows a single-choice list of areas in which one row is marked selected by index. Binding
 * compares each row's position to selectIndex. A tap moves the selection and redraws every row,
 * then reports the position, name and region id to the listener set by setOnItemClickListener.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.innochina.entity.dto.generalconfig.area.AreaConfigDTO;

import java.util.ArrayList;
import java.util.List;

public class FilterCityDataListAdapter extends BaseQuickAdapter<AreaConfigDTO, BaseViewHolder> {
    private OnMyItemClickListener onItemClickListener;

    private Context context;
    /**
     * Defaults to 0, so the first row appears selected until setSelectPosition is called.
     */
    private int selectIndex;

    private List<AreaConfigDTO> dtoList = new ArrayList<>();


    public FilterCityDataListAdapter(Context context, List<AreaConfigDTO> dtoList) {
        super(R.layout.item_province, dtoList);
        this.dtoList = dtoList;
        this.context = context;
    }


    /**
     * Counts only the list given to the constructor, returning 0 when it is null.
     */
    @Override
    public int getItemCount() {
        if (dtoList != null) {
            return dtoList.size();
        }
        return 0;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final AreaConfigDTO dto) {
        final TextView name = (TextView) baseViewHolder.getView(R.id.item_text);
        name.setText(dto.getName());

        if (selectIndex == baseViewHolder.getPosition()) {
            name.setSelected(true);
        } else {
            name.setSelected(false);
        }

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than at bind time, so it
                // reflects where the row sits when tapped.
                setSelectPosition(baseViewHolder.getPosition());
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick
                            (baseViewHolder.getPosition(), dto.getName(), dto.getRegionInfoId());
                }
            }
        });
    }

    public void setSelectPosition(int position) {
        selectIndex = position;
        // Redraws all rows so the previously selected one loses its mark too.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(FilterCityDataListAdapter.OnMyItemClickListener
                                               onMyItemClickListener) {
        this.onItemClickListener = onMyItemClickListener;
    }

    public interface OnMyItemClickListener {
        void itemClick(int position, String name, String id);
    }
}
