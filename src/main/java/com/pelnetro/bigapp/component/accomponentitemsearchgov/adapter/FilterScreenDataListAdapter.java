/*
 * Binds filter entries as a multi-choice list of TextViews. Each GovFilterDTO carries its own
 * select flag, which convert mirrors onto the view. A tap flips both the view and the item, then
 * reports the new state to the listener. getDtoList exposes the same item objects, so a caller can
 * read all current choices from their flags, and setDtoList swaps in a new set.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovFilterDTO;

import java.util.ArrayList;
import java.util.List;

public class FilterScreenDataListAdapter extends BaseQuickAdapter<GovFilterDTO, BaseViewHolder> {

    private List<GovFilterDTO> dtoList = new ArrayList<>();
    private Context context;

    public FilterScreenDataListAdapter(Context context, List<GovFilterDTO> dtoList) {
        super(R.layout.item_all_service_select, dtoList);
        this.dtoList = dtoList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return dtoList != null ? dtoList.size() : 0;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GovFilterDTO item) {
        final TextView textView = helper.getView(R.id.item_all_service_select_name);
        textView.setText(item.getName());
        // The state lives on the item rather than in the adapter, so it survives view reuse and
        // redraws.
        textView.setSelected(item.isSelect());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view and the item are flipped together to keep them in step. For example,
                // tapping an unselected row makes both true, and the listener receives true.
                if(textView.isSelected()){
                    textView.setSelected(false);
                    item.setSelect(false);
                }else{
                    textView.setSelected(true);
                    item.setSelect(true);
                }
                if(onItemClickListener != null){
                    // isSelected is read after the flip, so the listener gets the new state, not
                    // the old one.
                    onItemClickListener.itemClick(helper.getPosition(), item.getName(), textView.isSelected());
                }
            }
        });

    }

    /**
     * Returns the list instance the rows are built from, so its flags reflect every tap made so
     * far.
     */
    public List<GovFilterDTO> getDtoList() {
        return dtoList;
    }

    /**
     * Replaces the list used for the rows and the item count, and redraws every row.
     */
    public void setDtoList(List<GovFilterDTO> dtoList) {
        // The field must be set along with setNewData, because getItemCount reads this field while
        // binding reads the superclass list. Setting only one would let the count and the rows
        // disagree.
        this.dtoList = dtoList;
        setNewData(dtoList);
    }

    private OnMyItemClickListener onItemClickListener;
    public interface OnMyItemClickListener {
        void itemClick(int position, String name, boolean isSelect);
    }
    public void setOnItemClickListener(OnMyItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

}
