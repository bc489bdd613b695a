/*
 * Binds report reasons to rows and checks only the row whose adapter position equals the stored
 * selection; changeState sets that position and redraws every row.
 */
package com.pelnetro.common.detail;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.common.R;

public class ReportTypeAdapter  extends BaseQuickAdapter<ReportTypeDTO, BaseViewHolder> {

    /**
     * -1 means no row is checked.
     */
    private int selectorPosition = -1;

    public ReportTypeAdapter(){
        super(R.layout.item_report_type,null);
    }


    @Override
    protected void convert(BaseViewHolder helper, ReportTypeDTO item) {
        TextView seletct_reason_tv = helper.getView(R.id.seletct_reason_tv);
        View mChecked = helper.getView(R.id.cb_check);

        seletct_reason_tv.setText(item.getContent());

        int curPosition = helper.getAdapterPosition();
        if (selectorPosition == curPosition) {
            mChecked.setSelected(true);
        } else {
            mChecked.setSelected(false);
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the old check mark is cleared as the new one is
     * set.
     */
    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }

}
