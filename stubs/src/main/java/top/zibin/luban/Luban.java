/*
 * Stand-in for Luban (top.zibin:Luban 1.1.x, not served): compresses each image into a smaller
 * JPEG in the app cache dir, one onSuccess per input file, callbacks on the main thread. Files
 * under the ignoreBy size (KB) or not decodable as images are handed back unchanged.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreSizeKb = 100;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public Luban load(List<String> list) {
        paths.addAll(list);
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        this.ignoreSizeKb = sizeKb;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler handler = new Handler(Looper.getMainLooper());
        final List<String> todo = new ArrayList<>(paths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final String path : todo) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onStart();
                        }
                    });
                    try {
                        final File result = compress(new File(path));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onSuccess(result);
                            }
                        });
                    } catch (final Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onError(e);
                            }
                        });
                    }
                }
            }
        }, "luban").start();
    }

    private File compress(File source) throws IOException {
        if (!source.exists()) {
            throw new IOException("file not found: " + source.getPath());
        }
        if (source.length() <= ignoreSizeKb * 1024L) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }
        int sample = 1;
        // The sample doubles while half the longest side is still at least 1280, so a 4000 px side
        // gets sample 2 and decodes to 2000 px; this is its own rule, not Luban's size
        // calculation.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            return source;
        }
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, UUID.randomUUID().toString().replace("-", "") + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            // The pixels are written as decoded: unlike Luban, which turns a JPEG by its EXIF
            // orientation, this stub does no rotation, and the output carries no EXIF data.
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            fos.close();
            bitmap.recycle();
        }
        // 压缩后没有变小时用原文件
        if (out.length() == 0 || out.length() >= source.length()) {
            out.delete();
            return source;
        }
        return out;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
