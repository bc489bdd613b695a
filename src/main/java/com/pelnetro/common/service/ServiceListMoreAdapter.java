/*
 * Adapter that binds each ServiceListDTO to one row of item_recommend_service_more, showing the
 * service name and its icon. The icon URL is first passed through getFormatUrl with 80, and that
 * result is loaded with icon_my_custom_default as the fallback image.
 */
package com.pelnetro.common.service;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.common.R;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

public class ServiceListMoreAdapter extends BaseQuickAdapter<ServiceListDTO, BaseViewHolder> {

    public ServiceListMoreAdapter() {
        super(R.layout.item_recommend_service_more);
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceListDTO item) {
        ImageView circleImageView = holder.getView(R.id.image_service);
        TextView tvName = holder.getView(R.id.text_service_name);
        tvName.setText(item.getName());
        String pic = UniversalImageLoaderUtils.getFormatUrl(item.getIconUrl(), 80);
        UniversalImageLoaderUtils.displayImage(pic, circleImageView, R.drawable.icon_my_custom_default);
    }
}
