/*
 * Loads thumbnails of local images and videos and hands them back through ImageCallback on the
 * main thread. Each cache miss decodes on its own new thread, using a video thumbnail or a
 * downsampled image decode. The result goes into a static LRU cache shared by every instance and
 * is then posted to the main looper. The key written into the ImageView's tag decides whether a
 * late result is still wanted by that view.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 本地图片/视频缩略图，后台解码后在主线程回调
 */
public class BitmapCache {

    private static final int THUMB_SIZE = 256;
    /**
     * The cache is static, so both adapters share it. Because sizeOf returns getByteCount, the 8 *
     * 1024 * 1024 limit is 8388608 bytes of pixels, so a bitmap of 262144 bytes takes one
     * thirty-second of it.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    public void displaySource(final ImageView imageView, final String path, final boolean isVideo,
                              final ImageCallback callback) {
        if (path == null || path.isEmpty()) {
            return;
        }
        // The prefix keeps the image and video thumbnails of the same path as separate entries.
        final String key = (isVideo ? "v:" : "i:") + path;
        // The tag is set before the cache lookup, so a newer request on a recycled view replaces
        // the key that older pending loads are checked against.
        imageView.setTag(key);
        Bitmap cached = CACHE.get(key);
        // On a hit the callback runs at once on the calling thread, with the path as its only
        // extra parameter.
        if (cached != null) {
            callback.imageLoad(imageView, cached, path);
            return;
        }
        // Each miss starts a new thread with no de-duplication, so two requests for one key both
        // decode.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = isVideo
                        ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
                        : decodeSampled(path);
                // A null result is not cached, so a failing path is decoded again on every
                // request, and the callback still receives null.
                if (bitmap != null) {
                    CACHE.put(key, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 列表复用时只回调仍显示该路径的 view
                        if (key.equals(imageView.getTag())) {
                            callback.imageLoad(imageView, bitmap, path);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the bounds first, then doubles the sample size while both halved sides stay at least
     * 256. For 4000x3000, the sample goes 2, 4, 8 and stops at 8 because 4000/16 = 250, giving
     * about 500x375. Images with a side under 512 keep a sample of 1.
     */
    private static Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
