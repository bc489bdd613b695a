/*
 * Binds area entries as a single-choice list of TextViews showing each name. selectIndex holds the
 * one highlighted position, and convert compares each row's position against it. A tap moves the
 * selection through setSelectPosition, which redraws every row. It then reports the position, name
 * and region id to the listener registered with setOnItemClickListener.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.R;
import com.pelnetro.innochina.entity.dto.generalconfig.area.AreaConfigDTO;

import java.util.ArrayList;
import java.util.List;

public class FilterCityDataListAdapter extends BaseQuickAdapter<AreaConfigDTO, BaseViewHolder> {

    private List<AreaConfigDTO> dtoList = new ArrayList<>();
    private Context context;

    /**
     * Defaults to 0, so the row at position 0 shows as selected until another position is set.
     */
    private int selectIndex;

    public FilterCityDataListAdapter(Context context, List<AreaConfigDTO> dtoList) {
        super(R.layout.item_province, dtoList);
        // This is the same list passed to super, so the count and the bound rows read one list.
        this.dtoList = dtoList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return dtoList != null ? dtoList.size() : 0;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AreaConfigDTO item) {
        final TextView textView = helper.getView(R.id.item_text);
        textView.setText(item.getName());
        // Both branches are needed because row views are reused, and a view left selected from an
        // earlier row would otherwise stay highlighted.
        if(selectIndex == helper.getPosition()){
            textView.setSelected(true);
        }else{
            textView.setSelected(false);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The redraw rebinds every row, which clears the old highlight before the listener
                // hears of the click.
                setSelectPosition(helper.getPosition());
                if(onItemClickListener != null){
                    onItemClickListener.itemClick(helper.getPosition(), item.getName(), item.getRegionInfoId());
                }
            }
        });

    }

    /**
     * A position that matches no row leaves every row unselected.
     */
    public void setSelectPosition(int position){
        selectIndex = position;
        notifyDataSetChanged();
    }

    private OnMyItemClickListener onItemClickListener;
    public interface OnMyItemClickListener {
        void itemClick(int position, String name, String id);
    }
    public void setOnItemClickListener(OnMyItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

}
