/*
 * Binds each GovThemeDTO to an item_public_service row, showing the icon URL through
 * UniversalImageLoaderUtils with a default placeholder, plus the name and remark text. A click
 * anywhere on the row is passed to the adapter's item-child-click listener, which is re-read on
 * every click, so a listener set after binding still receives it.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.qingdao.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

/**
 * 公共服务适配器
 */

public class PublicServiceAdapter extends BaseQuickAdapter<GovThemeDTO,BaseViewHolder> {
    public PublicServiceAdapter(@Nullable List<GovThemeDTO> data) {
        super(R.layout.item_public_service, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GovThemeDTO item) {
        ImageView iconIv = helper.getView(R.id.icon_iv);
        TextView titleTv = helper.getView(R.id.title_tv);
        TextView remarkTv = helper.getView(R.id.remark_tv);
        // img_default_1_1 is passed as the fallback image while the icon URL loads or fails.
        UniversalImageLoaderUtils.displayImage(item.getIconUrl(),iconIv,R.drawable.img_default_1_1);
        titleTv.setText(item.getName());
        remarkTv.setText(item.getRemark());

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener is registered, the click is simply ignored.
                OnItemChildClickListener onItemChildClickListener=getOnItemChildClickListener();
                if(onItemChildClickListener!=null){
                    // The position comes from indexOf on the current data, so if an equal item
                    // appears earlier in the list, that earlier position is reported.
                    onItemChildClickListener.onItemChildClick(PublicServiceAdapter.this,helper.getConvertView(),getData().indexOf(item));
                }
            }
        });
    }
}
