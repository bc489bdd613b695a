/*
 * Feeds HomeInforData rows into BaseQuickAdapter, and each row is inflated from item_layout.
 */
package com.pelnetro.bigapp.component.accommponentcontainerlisttab.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentcontainerlisttab.R;
import com.pelnetro.common.bean.HomeInforData;

import java.util.List;

public class ComponentHomeAdapter extends BaseQuickAdapter<HomeInforData, BaseViewHolder> {

    public ComponentHomeAdapter(@Nullable List<HomeInforData> data) {
        super(R.layout.item_layout,null);
    }

    /**
     * BaseQuickAdapter calls this for each visible row. It leaves the holder untouched, so rows
     * show only what item_layout itself contains.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeInforData item) {
    }
}
