/*
 * Binds each string in the list to one nine-grid cell. The cell gets right and bottom padding
 * equal to a dip spacing converted to pixels, then shows either a transparent placeholder or an
 * image loaded from the item's URL at width 720. The spacing is a static field, so every adapter
 * instance shares it.
 */
package com.pelnetro.common.figure9;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.common.R;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

/**
 * @简述 九宫格的适配器
 */
public class Figure9FragmentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Figure9FragmentAdapter(List<String> data) {
        super(R.layout.item_figure9_photo, data);
    }


    public Figure9FragmentAdapter(List<String> data,int spacing) {
        super(R.layout.item_figure9_photo, data);
        // mSpacing is static, so this value also applies to every other adapter, including ones
        // built later with the one-argument constructor.
        this.mSpacing=spacing;
    }
    //九宫格图片间距
    public static int mSpacing = 7;
    public static final String DEFAULT_LOCAL_IMAGE_URL="R.drawable.img_common_transparent";

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        View picRl = helper.getView(R.id.figure9_item_pic_rl);
        int padding1 = SystemUtils.dip2px(mContext, mSpacing);
        // Padding only the right and bottom edges leaves a gap between neighbouring cells without
        // adding space above or to the left.
        picRl.setPadding(0, 0, padding1, padding1);

        ImageView picIv = helper.getView(R.id.figure9_photo_item_iv);

        String imageThumbUrl = item;

        // An item containing this marker text shows the transparent placeholder; any other item
        // is loaded from its URL formatted at width 720.
        if (imageThumbUrl.contains(DEFAULT_LOCAL_IMAGE_URL)) {
            picIv.setImageResource(R.drawable.img_common_transparent);
        } else {
            imageThumbUrl = UniversalImageLoaderUtils.getFormatUrl(imageThumbUrl,720);
            UniversalImageLoaderUtils.displayImage(imageThumbUrl, picIv, R.drawable.img_default_1_1);
        }

    }

    @Override
    public List<String> getData(){
        // Returns the adapter's own backing list, not a copy.
        return mData;
    }
}
