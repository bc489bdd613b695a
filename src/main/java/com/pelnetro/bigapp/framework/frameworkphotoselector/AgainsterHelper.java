/*
 * Gathers helpers for the photo selector screens. getDataList reads one album through the
 * AlbumHelper singleton. onChangeBtPreview and onChangeOptionsMenu refresh the preview button and
 * the finish menu from the selected count. isOutOfSizeLimit checks a size against a byte limit.
 * takePhoto, changePhotoAngle and getRealPathFromURI cover capture and path handling. The helpers
 * keep no state of their own; album data lives in AlbumHelper.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.common.utils.FileProviderUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图页面的公共操作：取相册数据、预览/完成按钮、大小限制、拍照、旋转校正
 */
public class AgainsterHelper {

    /**
     * Request code that takePhoto uses; callers match it in onActivityResult.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 0;

    /**
     * 相册 bucketIndex 的图片（使用已读取的相册列表）
     */
    public static List<ImageItem> getDataList(Context context, int bucketIndex) {
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(context);
        // Passing false reuses the cached list, which is built only if it was never built or the
        // video mode changed.
        List<ImageBucket> buckets = helper.getImagesBucketList(false);
        // An out-of-range index gives an empty list instead of throwing. Index 0 is the all-items
        // album that AlbumHelper puts first.
        if (buckets == null || bucketIndex < 0 || bucketIndex >= buckets.size()) {
            return new ArrayList<>();
        }
        return buckets.get(bucketIndex).getImageList();
    }

    public static void onChangeBtPreview(Activity activity, TextView btPreview, int count) {
        if (btPreview == null) {
            return;
        }
        // For example, a count of 3 enables the button with the preview label followed by (3). A
        // count of 0 or less disables it and shows the bare label.
        if (count > 0) {
            btPreview.setEnabled(true);
            btPreview.setText(activity.getString(R.string.preview) + "(" + count + ")");
        } else {
            btPreview.setEnabled(false);
            btPreview.setText(activity.getString(R.string.preview));
        }
    }

    /**
     * 菜单中的完成按钮，标题含“完成”（PhotoChooserActivity 按标题识别）
     */
    public static void onChangeOptionsMenu(Activity activity, Menu menu, int maxCount, int count) {
        if (menu == null) {
            return;
        }
        // The menu is cleared first, so repeated calls replace the item instead of stacking
        // copies.
        menu.clear();
        // With a positive maxCount, the count and the maximum are formatted as strings into
        // finish_select, for example 2 and 9. Otherwise the plain finish label is used.
        String title = maxCount > 0
                ? String.format(activity.getString(R.string.finish_select), "" + count, "" + maxCount)
                : activity.getString(R.string.finish);
        MenuItem item = menu.add(Menu.NONE, R.id.menu_finish, Menu.NONE, title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The item stays disabled until at least one item is selected.
        item.setEnabled(count > 0);
    }

    /**
     * 超过单个文件大小限制时提示，maxSize 为 0 不限制
     */
    public static boolean isOutOfSizeLimit(Context context, long maxSize, long size) {
        // A maxSize of 0 or less turns the check off. For example, with a 5 MB limit, a 6 MB size
        // shows a toast with the formatted limit and returns true.
        if (maxSize > 0 && size > maxSize) {
            String tips = String.format(context.getString(R.string.out_of_size_tips),
                    android.text.format.Formatter.formatFileSize(context, maxSize));
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // Opening the camera is the probe, and a null result or an exception means it is
            // unusable. The finally block releases the camera so the probe does not hold the
            // device.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * 按 Exif 方向旋转照片并写回 path
     */
    public static void changePhotoAngle(Context context, File file, String path) {
        try {
            // Only 90, 180 and 270 degree orientations are handled. Normal, missing or mirrored
            // orientations return without touching the file.
            int degree = 0;
            ExifInterface exif = new ExifInterface(file.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
            if (degree == 0) {
                return;
            }
            // Decodes the full image into memory. If decoding returns null, the rewrite is
            // skipped.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // Rotates with filtering enabled; width and height swap for 90 and 270 degrees.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Writes to path, which may differ from file, as a JPEG at quality 90. Bitmap.compress
            // writes no Exif data, so the rewritten image carries no orientation tag.
            FileOutputStream out = new FileOutputStream(path);
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
        }
    }

    /**
     * 打开相机拍照（requestCode 0），返回照片保存路径
     */
    public String takePhoto(Activity activity) {
        // Saves into the public DCIM/Camera folder and creates the folder if needed.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + File.separator + "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name uses the current time in milliseconds, for example IMG_<millis>.jpg.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProviderUtils.getUri(activity, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // If no camera activity can start, a toast is shown but the path is still returned.
            // The caller must check that the file exists before using it.
            activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.camera_not_available, Toast.LENGTH_SHORT).show();
        }
        return file.getPath();
    }

    /**
     * content Uri 转文件路径
     */
    public String getRealPathFromURI(Context context, Uri uri, String column) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path, so no query is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Queries the single requested column, such as the data column, from the content
            // provider.
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // When the query throws or finds no row, the Uri's path part is returned as a fallback.
        return uri.getPath();
    }
}
