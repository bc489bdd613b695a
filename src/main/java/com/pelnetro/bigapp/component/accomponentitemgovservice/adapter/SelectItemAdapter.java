/*
 * Shows dictionary options as a single-choice list, where getSelected() == 1 marks the chosen item
 * and drives the text view's selected state. Tapping an unselected option moves the selection to
 * it, redraws the list and then notifies the optional listener.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.utils.form.DictTypeDTO;

import java.util.List;

public class SelectItemAdapter extends BaseQuickAdapter<DictTypeDTO, BaseViewHolder> {

    private CallBackListener callBackListener;

    public SelectItemAdapter(@Nullable List<DictTypeDTO> data, CallBackListener callBackListener) {
        super(R.layout.item_select_handle, data);
        this.callBackListener = callBackListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DictTypeDTO item) {
        helper.setText(R.id.tv_select_tip, item.getDictName());
        final TextView selectTipTv = helper.getView(R.id.tv_select_tip);
        selectTipTv.setSelected(item.getSelected() == 1);
        selectTipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option that is already chosen does nothing, so the listener is not
                // called again.
                if (item.getSelected() == 1) {
                    return;
                }
                // All items are cleared first so that at most one stays selected; for example,
                // tapping the third of three options leaves the flags 0, 0, 1.
                List<DictTypeDTO> list = getData();
                for(DictTypeDTO dto : list){
                    dto.setSelected(0);
                }
                item.setSelected(1);
                // A full refresh is needed because the previously selected row, wherever it sits
                // in the list, must redraw as unselected.
                notifyDataSetChanged();
                if(callBackListener != null){
                    callBackListener.chooseCallBack();
                }
            }
        });
        final ImageView iconIv = helper.getView(R.id.iv_select_icon);
        UniversalImageLoaderUtils.displayImage(item.getIcon(), iconIv, R.drawable.gs_qingdao_icon_father);
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public interface CallBackListener {
        void chooseCallBack();
    }
}
