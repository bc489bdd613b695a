/*
 * Feeds the album popup list. Each row shows the bucket name, its item count and a check mark on
 * the row at checkedIndex. The cover is loaded asynchronously from the bucket's first item through
 * BitmapCache. setCheckedIndex moves the mark and redraws every row.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 相册列表（弹出窗口）
 */
public class ImageBucketAdapter extends BaseAdapter {

    private Context context;
    private List<ImageBucket> bucketList;
    /**
     * Starts at 0, so the first bucket is marked until another is chosen, and only one row shows
     * the mark.
     */
    private int checkedIndex = 0;
    private BitmapCache bitmapCache = new BitmapCache();
    /**
     * A null bitmap is ignored, so a failed decode leaves the cover empty after the clearing done
     * in getView.
     */
    private BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    public ImageBucketAdapter(Context context, List<ImageBucket> bucketList) {
        this.context = context;
        this.bucketList = bucketList;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null bucket list counts as zero rows.
        return bucketList == null ? 0 : bucketList.size();
    }

    @Override
    public ImageBucket getItem(int position) {
        return bucketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_bucket, parent, false);
        }
        ImageBucket bucket = getItem(position);
        List<ImageItem> images = bucket.getImageList();
        // A null image list counts as 0 and skips the cover load.
        int count = images == null ? 0 : images.size();
        ((TextView) convertView.findViewById(R.id.tv_bucket_name)).setText(bucket.getBucketName());
        ((TextView) convertView.findViewById(R.id.tv_bucket_count)).setText(count + "");
        convertView.findViewById(R.id.iv_bucket_checked).setVisibility(position == checkedIndex ? View.VISIBLE : View.INVISIBLE);
        ImageView cover = convertView.findViewById(R.id.iv_bucket_cover);
        // The cover is cleared first so a recycled row does not show the previous bucket's cover
        // while the new one decodes.
        cover.setImageDrawable(null);
        if (count > 0) {
            // Whether to load a video or an image thumbnail comes from the static flag in
            // PhotoChooserActivity. The cover is whichever item is first in the list at bind time.
            bitmapCache.displaySource(cover, images.get(0).getImagePath(), PhotoChooserActivity.isVideo, callback);
        }
        return convertView;
    }
}
