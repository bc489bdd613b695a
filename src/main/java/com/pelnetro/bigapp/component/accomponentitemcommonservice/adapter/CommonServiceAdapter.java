/*
 * Binds each service item to a grid cell, setting its name and icon and one of two badges chosen
 * by the item's remind style type. One badge is a corner image and the other is a count text.
 * Because views are recycled, every branch sets badge visibility explicitly, so a cell never keeps
 * the state left by a previous item.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.R;
import com.pelnetro.common.service.RemindStyleTypeEnum;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

public class CommonServiceAdapter extends BaseQuickAdapter<ServiceListDTO, BaseViewHolder> {


    /**
     * The adapter starts with no data; items are supplied later through the base adapter.
     */
    public CommonServiceAdapter( int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceListDTO item) {
        if (item == null) {
            return;
        }
        helper.getView(R.id.content);
        TextView tvName = helper.getView(R.id.tvName);
        ImageView imgIcon = helper.getView(R.id.imgIcon);
        ImageView imgNewTag = helper.getView(R.id.img_new_tag);
        //标志显示
        if (imgNewTag != null) {
            // An unknown code hides the corner image, so a recycled view does not keep its
            // previous state.
            RemindStyleTypeEnum remindStyleTypeEnum = RemindStyleTypeEnum.getTypeByCode(item.getRemindStyleType());
            if (remindStyleTypeEnum != null) {
                switch (remindStyleTypeEnum) {
                    // NONE and TIPS both hide the corner image.
                    case NONE: {
                        imgNewTag.setVisibility(View.GONE);
                    }
                    break;
                    case TIPS: {
                        imgNewTag.setVisibility(View.GONE);
                    }
                    break;
                    case CORNER_SIGN: {
                        imgNewTag.setVisibility(View.VISIBLE);
                        String iconUrl = item.getRemindStylePicUrl();
                        // With no picture URL the corner image is still shown, using the default
                        // tag image.
                        if (!StringUtil.isEmpty(iconUrl)) {
                            UniversalImageLoaderUtils.displayImage(iconUrl, imgNewTag, R.drawable.icon_new_tag);
                        } else {
                            UniversalImageLoaderUtils.displayLoaclImage(imgNewTag, R.drawable.icon_new_tag);
                        }
                    }
                    break;
                }
            } else {
                imgNewTag.setVisibility(View.GONE);
            }
        }
        TextView todoCount = helper.getView(R.id.text_new_tag);
        // Type 4 uses the count text instead and hides the corner image even if the switch above
        // showed it; a content of "0" hides the count as well.
        if (item.getRemindStyleType() == 4) {
            if ("0".equals(item.getRemindStyleContent())) {
                todoCount.setVisibility(View.GONE);
            } else {
                todoCount.setVisibility(View.VISIBLE);
            }
            imgNewTag.setVisibility(View.GONE);
            todoCount.setText(item.getRemindStyleContent());
        } else {
            todoCount.setVisibility(View.GONE);
        }
        //加载图片
        if (item.getMore() == 1) {
            //  更多
            UniversalImageLoaderUtils.displayLoaclImage(imgIcon, R.drawable.icon_category_more);
        } else {
            // The default placeholder is set only when the view has no tag yet, which happens on
            // its first bind. A rebound view keeps its previous image until the new one loads.
            if (imgIcon.getTag() == null) {
                UniversalImageLoaderUtils.displayLoaclImage(imgIcon, R.drawable.icon_my_custom_default);
            }
            String pic =UniversalImageLoaderUtils.getFormatUrl(item.getIconUrl(),80);
            // Storing the formatted URL as the tag makes the placeholder check above false on
            // later binds.
            imgIcon.setTag(pic);
            UniversalImageLoaderUtils.displayImage(pic, imgIcon, R.drawable.icon_my_custom_default);
        }
        tvName.setText(item.getName());
    }
}
