/*
 * Shows a multi-choice list of filter options where each row's selected state is stored on its own
 * item rather than by index. Tapping a row toggles both the view and the item's select flag, then
 * reports the position, name and new state to the listener. getDtoList exposes the same items, so
 * callers can read which ones are selected.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovFilterDTO;

import java.util.ArrayList;
import java.util.List;

public class FilterScreenDataListAdapter extends BaseQuickAdapter<GovFilterDTO, BaseViewHolder> {
    private OnMyItemClickListener onItemClickListener;

    public FilterScreenDataListAdapter(Context context, List<GovFilterDTO> dtoList) {
        super(R.layout.item_all_service_select, dtoList);
        this.dtoList = dtoList;
        this.context = context;
    }

    private Context context;
    /**
     * Set by the constructor or by setDtoList, so the flags written by taps live in whichever list
     * was last passed in.
     */
    private List<GovFilterDTO> dtoList = new ArrayList<>();

    @Override
    public int getItemCount() {
        if (dtoList != null) {
            return dtoList.size();
        }
        return 0;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final GovFilterDTO dto) {

        final TextView name = (TextView) baseViewHolder.getView(R.id.item_all_service_select_name);
        name.setText(dto.getName());
        // Taken from the item on each bind, so a recycled view does not carry over another row's
        // state.
        name.setSelected(dto.isSelect());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's current state drives the toggle, and the item flag is written to
                // match, so the two agree at the next bind.
                if (name.isSelected()) {
                    name.setSelected(false);
                    dto.setSelect(false);
                } else {
                    name.setSelected(true);
                    dto.setSelect(true);
                }

                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(baseViewHolder.getPosition(), dto.getName(), name.isSelected());
                }
            }
        });
    }

    public List<GovFilterDTO> getDtoList() {
        return dtoList;
    }

    /**
     * The rows and getItemCount follow the list set here, and a null list shows no rows.
     */
    public void setDtoList(List<GovFilterDTO> dtoList) {
        this.dtoList = dtoList;
        setNewData(dtoList);
    }

    public void setOnItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.onItemClickListener = onMyItemClickListener;
    }

    public interface OnMyItemClickListener {
        void itemClick(int position, String name, boolean isSelect);
    }
}
