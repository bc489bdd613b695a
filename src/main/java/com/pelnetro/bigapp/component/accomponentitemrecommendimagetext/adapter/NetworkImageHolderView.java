/*
 * Binds one ResourceRecommendManageDTO into a banner page holder: initView finds the ImageView and
 * keeps the shared Universal Image Loader, and updateUI then loads the item's picture into that
 * view. updateUI picks one of three routes by the picture path: an empty path goes straight to the
 * shared loader with options from getDisplayImageOptions, a path naming an existing file goes to
 * the local-file display helper, and any other value goes to the project's URL display helper.
 * updateUI relies on initView having set both fields first.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.R;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto.ResourceRecommendManageDTO;
import com.pelnetro.common.imageloader.UniversalImageLoader;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class NetworkImageHolderView extends Holder<ResourceRecommendManageDTO> {

    private ImageView imageView;

    private ImageLoader mImageLoader;

    public NetworkImageHolderView(View itemView) {
        super(itemView);
    }

    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    private static final double IMAGE_ZOOM_SCALE = 3.0;

    @Override
    public void initView(View itemView) {
        // Keeps the process-wide loader singleton; registering the listener on it makes that
        // listener the default for display calls that pass none of their own, not only for this
        // page.
        mImageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance()
                .setDefaultLoadingListener(imageLoadingListener);

        imageView = (ImageView) itemView.findViewById(R.id.img_iv);

        // CENTER_CROP fills the whole view and crops the overflow instead of leaving empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * 获取imageLoder显示的加载选项设置
     *
     * @param defaultBgImg
     * @return
     */
    public static DisplayImageOptions getDisplayImageOptions(int defaultBgImg) {
        // Caches in memory and on disk, leaves the decoded image unscaled (NONE) and decodes at
        // ARGB_8888, four bytes per pixel; defaultBgImg is shown both on failure and for an empty
        // URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(defaultBgImg)
                .showImageForEmptyUri(defaultBgImg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        return options;
    }

    @Override
    public void updateUI(ResourceRecommendManageDTO data) {
        String url = data.getPicPath();
        // An empty path still goes through displayImage, whose options map an empty URI to
        // img_default_4_3, so the page shows that placeholder; the return keeps the empty value
        // away from the File check below.
        if (StringUtil.isEmpty(url)) {
            final String imageUrl = url;
            // post queues the load on the view's UI-thread message queue, so it runs after the
            // work already queued there.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    mImageLoader.displayImage(imageUrl, imageView, getDisplayImageOptions(R.drawable.img_default_4_3));
                }
            });
            return;
        }
        // A path naming an existing file is read from local storage; any other non-empty value is
        // handed to the URL helper with the same placeholder drawable.
        File file = new File(url);
        if (file.exists()) {
            UniversalImageLoader.displaySDCardImage(url, imageView);
        } else {
            final String imageUrl = url;
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    UniversalImageLoaderUtils.displayImage(imageUrl, imageView, R.drawable.img_default_4_3);
                }
            });
        }
    }
}
