/*
 * Binds each convenience-service category to a row layout chosen by the caller, which must contain
 * service_name_tv and icon_iv. The name goes into the text view and the icon URL is handed
 * straight to UniversalImageLoader. No placeholder image is passed, unlike the other adapters
 * here, so how a missing icon looks depends on that loader.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.ConvenientServiceCategoryListDTO;
import com.pelnetro.common.imageloader.UniversalImageLoader;

import java.util.List;

public class ConvenienceServicesAdapter extends BaseQuickAdapter<ConvenientServiceCategoryListDTO, BaseViewHolder> {
    public ConvenienceServicesAdapter(int layoutResId, @Nullable List<ConvenientServiceCategoryListDTO> convenientServiceCategoryListDTOS) {
        super(layoutResId,convenientServiceCategoryListDTOS);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConvenientServiceCategoryListDTO item) {
        helper.setText(R.id.service_name_tv, item.getName());
        ImageView imageView=helper.getView(R.id.icon_iv);
        UniversalImageLoader.displayImage(item.getIcon(),imageView);
    }
}
