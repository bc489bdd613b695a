/*
 * Binds each accumulation fund account DTO to an item_fund_list row, showing the account number on
 * the left and the status text on the right.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.R;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.dto.AccumulatedFundsAccountQueryDTO;

public class AccmulationRequestAdapter extends BaseQuickAdapter<AccumulatedFundsAccountQueryDTO,BaseViewHolder> {
    Activity mActivity;
    public AccmulationRequestAdapter(Activity activity) {
        // Starts with no data. Rows appear only once the owning activity calls setNewData.
        super(R.layout.item_fund_list, null);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, AccumulatedFundsAccountQueryDTO item) {
        // A null entry leaves the recycled row with whatever text it last held.
        if(item==null){
            return;
        }
        TextView tv_num_success = holder.getView(R.id.tv_num_success);
        TextView tv_right_success = holder.getView(R.id.tv_right_success);
        tv_num_success.setText(item.getAccount());
        tv_right_success.setText(item.getStatus());
    }
}
