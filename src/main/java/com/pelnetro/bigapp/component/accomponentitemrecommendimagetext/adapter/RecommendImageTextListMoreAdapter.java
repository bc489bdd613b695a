/*
 * Fills the "more" list with rows built from item_recommend_service_more, setting each recommended
 * item's name and picture.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.R;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto.ResourceRecommendManageDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

public class RecommendImageTextListMoreAdapter extends BaseQuickAdapter<ResourceRecommendManageDTO, BaseViewHolder> {
    public RecommendImageTextListMoreAdapter() {
        super(R.layout.item_recommend_service_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceRecommendManageDTO item) {
        ImageView imageView = helper.getView(R.id.image_service);
        TextView textView = helper.getView(R.id.text_service_name);
        textView.setText(item.getName());
        // The picture path goes through getFormatUrl with 80 before display, and
        // icon_my_custom_default is the default drawable handed to the display helper.
        String url = UniversalImageLoaderUtils.getFormatUrl(item.getPicPath(),80);
        UniversalImageLoaderUtils.displayImage(url,imageView,R.drawable.icon_my_custom_default);
    }
}
