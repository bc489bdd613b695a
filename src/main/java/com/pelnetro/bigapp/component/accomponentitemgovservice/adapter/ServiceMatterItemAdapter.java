/*
 * Renders a form's choice fields, where each row shows the label from getFieldNameCn and a nested
 * vertical list of that field's options driven by SelectItemAdapter. When an option is picked in
 * any nested list, the outer listener receives that field's name, so the caller knows which field
 * changed.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.common.utils.form.BaseFieldItem;

import java.util.List;

public class ServiceMatterItemAdapter extends BaseQuickAdapter<BaseFieldItem, BaseViewHolder> {
    private final CallBackListener callBackListener;

    public ServiceMatterItemAdapter(@Nullable List<BaseFieldItem> data, CallBackListener callBackListener) {
        super(R.layout.item_handle_type, data);
        this.callBackListener = callBackListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BaseFieldItem item) {

        helper.setText(R.id.text_identity_select, item.getFieldNameCn());
        RecyclerView selectTypeRv = helper.getView(R.id.rv_select_type);
        // A new layout manager and nested adapter are created on every bind, so selection state
        // lives in the option items rather than in the adapter.
        selectTypeRv.setLayoutManager(new LinearLayoutManager(selectTypeRv.getContext(), LinearLayoutManager.VERTICAL, false));
        SelectItemAdapter selectItemAdapter = new SelectItemAdapter(item.getOptions(), new SelectItemAdapter.CallBackListener() {
            @Override
            public void chooseCallBack() {
                // The listener may be null, in which case picks are shown but not reported.
                if (callBackListener != null) {
                    callBackListener.chooseCallBack(item.getFieldName());
                }
            }
        });
        selectTypeRv.setAdapter(selectItemAdapter);
    }

    public interface CallBackListener {
        void chooseCallBack(String id);
    }
}
