/*
 * Shows a single-choice list of themes with one row marked by index, matching rows by their value
 * rather than an id. Taps and setSelectPosition(int) move the mark and redraw all rows.
 * setSelectPosition(String) selects the first row with the given value and returns its name, or ""
 * if none matches. The listener receives the position, the name and the theme's value.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;

import java.util.ArrayList;
import java.util.List;

public class FilterThemeDataListAdapter extends BaseQuickAdapter<GovThemeDTO, BaseViewHolder> {
    private OnMyItemClickListener onItemClickListener;

    private Context context;
    /**
     * Defaults to 0, so the first theme is marked selected until changed.
     */
    private int selectIndex;
    private List<GovThemeDTO> dtoList = new ArrayList<>();

    public FilterThemeDataListAdapter(Context context, List<GovThemeDTO> dtoList) {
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
    protected void convert(final BaseViewHolder baseViewHolder, final GovThemeDTO dto) {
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

                setSelectPosition(baseViewHolder.getPosition());
                if (onItemClickListener != null) {
                    // The third argument is the theme's value, passed where the interface calls it
                    // id.
                    onItemClickListener.itemClick(baseViewHolder.getPosition(), dto.getName(), dto.getValue());
                }
            }
        });
    }

    /**
     * value must not be null, since equals is called on it; a miss or a null list leaves the
     * selection as is. For example, values [x, y] with "y" sets index 1, redraws, and returns y's
     * name.
     */
    public String setSelectPosition(String value) {
        if (dtoList != null) {
            for (int i = 0; i < dtoList.size(); i++) {
                if (value.equals(dtoList.get(i).getValue())) {
                    selectIndex = i;
                    notifyDataSetChanged();
                    return dtoList.get(i).getName();
                }
            }
        }

        return "";
    }

    public void setSelectPosition(int position) {
        selectIndex = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(FilterThemeDataListAdapter.OnMyItemClickListener onMyItemClickListener) {
        this.onItemClickListener = onMyItemClickListener;
    }

    public interface OnMyItemClickListener {
        void itemClick(int position, String name, String id);
    }
}
