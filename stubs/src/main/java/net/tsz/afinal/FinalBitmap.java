// Stand-in for afinal's FinalBitmap (net.tsz.afinal, not served): the members the app calls. It
// shows the loading image, then decodes a local file path (or file:// uri) scaled down to the
// screen size on a background thread and sets it on the ImageView.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int maxWidth;
    private final int maxHeight;
    private int loadingImage;

    private FinalBitmap(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        maxWidth = Math.max(dm.widthPixels, 1);
        maxHeight = Math.max(dm.heightPixels, 1);
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context.getApplicationContext());
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    /**
     * Unlike afinal, which downloads http urls and keeps memory and disk caches, this stub only
     * decodes a local file on every call, with no cache; a remote url fails to decode to a bitmap
     * and the loading image stays.
     */
    public void display(final View view, final String uri) {
        if (!(view instanceof ImageView)) {
            return;
        }
        final ImageView imageView = (ImageView) view;
        if (loadingImage != 0) {
            imageView.setImageResource(loadingImage);
        }
        if (uri == null) {
            return;
        }
        imageView.setTag(uri);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(uri.startsWith("file://") ? uri.substring(7) : uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && uri.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
