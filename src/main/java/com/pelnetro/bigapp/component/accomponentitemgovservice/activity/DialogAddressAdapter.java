/*
 * Binds a list of area entries to item_dialog_address rows, setting each row's address text to the
 * area name, while BaseQuickAdapter handles row creation and data.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.innochina.entity.dto.generalconfig.area.AreaConfigDTO;

import java.util.List;

public class DialogAddressAdapter extends BaseQuickAdapter<AreaConfigDTO, BaseViewHolder> {

    public DialogAddressAdapter(@Nullable List<AreaConfigDTO> data) {
        super(R.layout.item_dialog_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaConfigDTO item) {
        // Only the name is shown; no other area field is read here.
        helper.setText(R.id.address, item.getName());
    }
}
