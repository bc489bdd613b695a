/*
 * Binds theme entries as a single-choice list of TextViews, with selectIndex marking the one
 * highlighted row. A tap selects the row, redraws, and reports its position, name and value to the
 * listener. The String overload of setSelectPosition selects by theme value, returning the
 * matching name, so a choice held only as a value can be shown again.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;

import java.util.ArrayList;
import java.util.List;

public class FilterThemeDataListAdapter extends BaseQuickAdapter<GovThemeDTO, BaseViewHolder> {

    private List<GovThemeDTO> dtoList = new ArrayList<>();
    private Context context;

    /**
     * Defaults to 0, so the row at position 0 is highlighted until something else is chosen.
     */
    private int selectIndex;

    public FilterThemeDataListAdapter(Context context, List<GovThemeDTO> dtoList) {
        super(R.layout.item_all_service_select, dtoList);
        this.dtoList = dtoList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return dtoList != null ? dtoList.size() : 0;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GovThemeDTO item) {
        final TextView textView = helper.getView(R.id.item_all_service_select_name);
        textView.setText(item.getName());
        // Both branches are needed because reused row views would otherwise keep a stale
        // highlight.
        if(selectIndex == helper.getPosition()){
            textView.setSelected(true);
        }else{
            textView.setSelected(false);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectPosition(helper.getPosition());
                if(onItemClickListener != null){
                    // This reports the theme's value, the same key the String overload of
                    // setSelectPosition matches against.
                    onItemClickListener.itemClick(helper.getPosition(), item.getName(), item.getValue());
                }
            }
        });

    }

    /**
     * themeValue must not be null, since equals is called on it, and the first match wins. For
     * example, values ["x","y"] with "y" set selectIndex to 1 and return the name of entry 1. With
     * no match or a null list, the method returns an empty string and the selection is unchanged.
     */
    public String setSelectPosition(String themeValue){
        if(dtoList != null){
            for (int i = 0; i < dtoList.size(); i++) {
                if(themeValue.equals(dtoList.get(i).getValue())){
                    selectIndex = i;
                    notifyDataSetChanged();
                    return dtoList.get(i).getName();
                }
            }
        }
        return "";
    }

    public void setSelectPosition(int position){
        selectIndex = position;
        notifyDataSetChanged();
    }

    private OnMyItemClickListener onItemClickListener;
    public interface OnMyItemClickListener {
        void itemClick(int position, String name, String value);
    }
    public void setOnItemClickListener(OnMyItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

}
