/*
 * Page holder for one carousel item. It shows the item's picture through Universal Image Loader in
 * a rounded ImageView. When the picId marks a GIF and the file is in the loader's disk cache, it
 * plays the file in a GifImageView and restarts it each time it finishes. It also fills the title,
 * source and tag texts, and hides the info bar when all three are empty. Only one of the two image
 * views is visible at a time, and each path sets both.
 */
package com.pelnetro.bigapp.component.accomponentitemcarousel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.component.accomponentitemcarousel.R;
import com.bigkoo.convenientbanner.holder.Holder;
import com.pelnetro.bigapp.component.accomponentitemcarousel.dto.CarouselDetailDTO;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Banner网络图片Holder
 */
public class NetworkImageHolderView extends Holder<CarouselDetailDTO> {
    private static final double IMAGE_ZOOM_SCALE = 3;

    private RoundedImageView imageView;
    private GifImageView img_gif;
    /**
     * Corner radius in dp, converted to pixels in updateUI; 0 applies no rounding.
     */
    private float mRadius;
    private Context mContext;

    public NetworkImageHolderView(View itemView,Context context,float radius) {
        super( itemView );
        mRadius=radius;
        mContext=context;
    }

    @Override
    public void initView(View itemView) {
        // updateUI relies on mImageLoader, so initView must run before any bind.
        mImageLoader = ImageLoader.getInstance();

        ImageLoader instance = ImageLoader.getInstance();
        // Sets the default listener on the shared ImageLoader singleton, so it applies to every
        // display call that passes no listener of its own; its callbacks are empty.
        instance.setDefaultLoadingListener(imageLoadingListener);

        imageView = itemView.findViewById(R.id.holder_iv);
        img_gif = itemView.findViewById(R.id.img_gif);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);

        imageView.setLayoutParams(para);
    }

    /**
     * Memory and disk caching are both on, and the disk copy is what DiskCacheUtils.findInCache
     * looks up later to play GIFs. The given drawable shows on failure, and images are not scaled.
     */
    public static DisplayImageOptions getDisplayImageOptions(int defaultBgImg) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(defaultBgImg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        return options;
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
    private ImageLoader mImageLoader;

    @Override
    public void updateUI(CarouselDetailDTO data) {
        // Converts the dp radius to pixels. A radius of 0 leaves the view's existing radius
        // unchanged.
        if (mRadius!=0) {
            imageView.setCornerRadius(SystemUtils.dip2px(mContext, mRadius));
        }
        final String imageUrl = data.getPicUrl();
        //1.根据图片地址在磁盘缓存中查找
        File file = DiskCacheUtils.findInCache(imageUrl,
                mImageLoader.getDiskCache());
        //2.如果图片已缓存在本地，并且是GIF类型，则直接设置
        final String picId = data.getPicId();
        // GIF detection reads picId, not the URL, and picId must be non-null here. A GIF already
        // in the disk cache plays at once; everything else goes through the loader.
        if(file!=null&&file.exists()&&(picId.contains( ".gif" )||picId.contains( ".GIF" ))){
            setGifView(picId,file);
        }else{
            // The loader's bitmap shows first. Once loading completes and the file is in the disk
            // cache, a GIF picId switches to the animated view.
            mImageLoader.displayImage(imageUrl, imageView, getDisplayImageOptions(R.drawable.img_default_4_3), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Resets both views so that a GIF view shown by an earlier setGifView does not
                    // stay visible over the fail image.
                    imageView.setVisibility( View.VISIBLE );
                    img_gif.setVisibility( View.GONE );
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    File file = DiskCacheUtils.findInCache(imageUrl,
                            mImageLoader.getDiskCache());
                    if(file!=null&&file.exists()){
                        final String picId = data.getPicId();
                        if(picId.contains( ".gif" )||picId.contains( ".GIF" )){
                            setGifView(picId,file);
                        }else{
                            imageView.setVisibility( View.VISIBLE );
                            img_gif.setVisibility( View.GONE );
                        }
                    }else{
                        imageView.setVisibility( View.VISIBLE );
                        img_gif.setVisibility( View.GONE );
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

        TextView textTitle = itemView.findViewById(R.id.title_tv);
        String title = data.getTitle();
        textTitle.setText(title);


        TextView textSource = itemView.findViewById(R.id.source_tv);
        String source = data.getSource();
        textSource.setText(source);

        TextView textTag = itemView.findViewById(R.id.tag_tv);
        String tag = data.getLabel();
        // The tag container is shown only when the label is non-empty.
        if (StringUtil.isEmpty(tag)) {
            itemView.findViewById(R.id.tag_rl).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.tag_rl).setVisibility(View.VISIBLE);
            textTag.setText(tag);
        }

        // The info bar is hidden only when the tag, source and title are all empty.
        if (StringUtil.isEmpty(tag) && StringUtil.isEmpty(source) && StringUtil.isEmpty(title)){
            itemView.findViewById(R.id.layout_banner_info).setVisibility(View.GONE);
        }else{
            itemView.findViewById(R.id.layout_banner_info).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Repeats the extension check, so callers may pass any picId. If the file cannot be decoded as
     * a GIF, it falls back to the static view.
     */
    public void setGifView(String picId,File file){
        if (picId.contains( ".gif" )||picId.contains( ".GIF" )) {
            try {
                final GifDrawable gifFromFile = new GifDrawable(file);
                gifFromFile.addAnimationListener(new AnimationListener() {//监听播放完成后，进行重播
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        // Resetting when the animation completes starts it again from the first
                        // frame, so the GIF keeps replaying.
                        gifFromFile.reset();
                    }
                });
                img_gif.setImageDrawable(gifFromFile);
                imageView.setVisibility( View.GONE );
                img_gif.setVisibility( View.VISIBLE );
            } catch (IOException e) {
                e.printStackTrace();
                mImageLoader.displayImage("file://" + file.getAbsolutePath(), imageView, getDisplayImageOptions(R.drawable.img_default_4_3));
                imageView.setVisibility( View.VISIBLE );
                img_gif.setVisibility( View.GONE );
            }
        }
    }

}
