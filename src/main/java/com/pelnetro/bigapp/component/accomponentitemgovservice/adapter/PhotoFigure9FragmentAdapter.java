/*
 * Shows a grid of photo URLs in which entries containing a marker string act as transparent filler
 * cells. Real photos load with a default placeholder, and tapping one opens ImagePreviewActivity
 * at the tapped cell with the whole adapter list.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.common.bigimage.ImagePreviewActivity;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

/**
 * photo fragment 展示适配器
 *
 */

public class PhotoFigure9FragmentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * This is marker text, not a real URL: any item containing it is drawn as the transparent
     * drawable and gets no click listener.
     */
    public static final String DEFAULT_LOCAL_IMAGE_URL =
            "R.drawable.img_common_transparent";
    private Activity mActivity;

    public PhotoFigure9FragmentAdapter(Activity activity, List<String> photoList) {
        super(R.layout.item_online_affairs_photo_figure9_image_view, photoList);
        mActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, String picUrl) {
        ImageView figure9PhotoIv = baseViewHolder.getView(R.id.figure9_photo_item_iv);
        // Items must be non-null because contains is called on them. Clearing the listener stops a
        // recycled view from opening a preview for a filler cell.
        if (picUrl.contains(DEFAULT_LOCAL_IMAGE_URL)) {
            figure9PhotoIv.setImageResource(R.drawable.img_common_transparent);
            figure9PhotoIv.setOnClickListener(null);
        } else {
            UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(picUrl, 720),
                    figure9PhotoIv, R.drawable.img_default_1_1);
            figure9PhotoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, and the full list is passed,
                    // filler entries included.
                    ImagePreviewActivity.startAction(mActivity, baseViewHolder.getLayoutPosition(), mData);
                }
            });
        }
    }
    @Override
    public List<String> getData(){
        return mData;
    }
}
