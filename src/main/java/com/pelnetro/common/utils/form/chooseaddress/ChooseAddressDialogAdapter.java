/*
 * Draws each Area row in the dialog's list with its name and marks it selected when its choose
 * flag is set; the dialog swaps level lists into this one adapter.
 */
package com.pelnetro.common.utils.form.chooseaddress;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.common.R;

import java.util.List;

public class ChooseAddressDialogAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {
    public ChooseAddressDialogAdapter(@Nullable List<Area> data) {
        super(R.layout.item_dialog_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Area item) {
        helper.setText(R.id.address, item.getAreaName());
        // Both branches set the state because a reused row view may still show a previous item's
        // selection.
        if (item.isChooseFlag()) {
            helper.getView(R.id.address).setSelected(true);
        } else {
            helper.getView(R.id.address).setSelected(false);
        }

    }
}
