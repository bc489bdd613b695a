/*
 * Adapter for the loan list. Each AccumulatedFundsLoanQueryDTO becomes one item_fund_loan_query
 * row showing contract number, amount, borrower and status. Tapping the row opens the loan detail
 * screen for that item through the activity stored at construction.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.R;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.dto.AccumulatedFundsLoanQueryDTO;

public class AccmulationBackRequestAdapter extends BaseQuickAdapter<AccumulatedFundsLoanQueryDTO, BaseViewHolder> {
    Activity mActivity;

    public AccmulationBackRequestAdapter(Activity activity) {
        // The adapter starts with no data; rows arrive later through setNewData from
        // AccmulationContainActivity.
        super(R.layout.item_fund_loan_query, null);
        this.mActivity = activity;

    }

    @Override
    protected void convert(BaseViewHolder holder, AccumulatedFundsLoanQueryDTO item) {


        holder.setText(R.id.tv_num, "合同编号：" + item.getContId());
        // The amount is wrapped in label and unit text without formatting.
        holder.setText(R.id.tv_banlance, "贷款金额：" + item.getLoanAmt() + "元");
        holder.setText(R.id.tv_name, "贷款人：" + item.getCertifName());
        holder.setText(R.id.tv_status, item.getApplyStatusCn());
        RelativeLayout relativeLayout = holder.getView(R.id.relv);
        // The listener is set on every bind and replaces the one on a recycled view, so a tap
        // always opens the item currently bound.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccmulationBackInforDetailActivity.startAction(mActivity,item);
            }
        });



    }


}
