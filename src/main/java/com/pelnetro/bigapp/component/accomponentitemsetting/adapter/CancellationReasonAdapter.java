/*
 * Shows cancellation reasons as rows with a name and a check-box image, and checks only the row
 * whose adapter position equals the stored selection.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.dto.CancelReasonDTO;

public class CancellationReasonAdapter extends BaseQuickAdapter<CancelReasonDTO, BaseViewHolder>{

    /**
     * Adapter position of the checked row; the initial -1 matches no row, so nothing starts
     * checked.
     */
    public int selectPosition=-1;



    public CancellationReasonAdapter() {
        super(R.layout.setting_item_cancel_reason,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CancelReasonDTO item) {
        if(item==null){
            return;
        }
        TextView tv_reason = helper.getView(R.id.tv_reason);
        tv_reason.setText(item.getName());

        ImageView img_cheak_box = helper.getView(R.id.img_cheak_box);
        // Clearing the state explicitly matters because a recycled row view keeps the selected
        // flag from the item it last showed.
        if(selectPosition==helper.getAdapterPosition()){
            img_cheak_box.setSelected(true);
        }else {
            img_cheak_box.setSelected(false);
        }
    }


    /**
     * Only stores the value; rows already on screen keep their old check state until they are
     * bound again.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
