/*
 * Builds and caches the album list for the photo selector from the media store. One query, newest
 * first, reads images or videos depending on PhotoChooserActivity.isVideo, groups each row by
 * bucket id in first-seen order, and prepends an all-items album. The singleton keeps the list
 * until a refresh is requested or the video mode changes. init must run before any query, because
 * it supplies the ContentResolver.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取本地图片（视频模式读取视频）并按相册分组，第一个相册为“所有照片”
 */
public class AlbumHelper {

    public static final String ALL_PHOTO_ID = "all_photo_id";

    private static AlbumHelper instance;

    /**
     * The application context is kept, so the singleton does not hold on to an activity.
     */
    private Context context;
    private ContentResolver cr;
    private List<ImageBucket> bucketList = new ArrayList<>();
    /**
     * These two flags let getImagesBucketList decide whether the cached list is still valid.
     */
    private boolean hasBuildBucketList = false;
    private boolean builtForVideo = false;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first init sets the context; later calls with other contexts are ignored.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            cr = this.context.getContentResolver();
        }
    }

    private Uri getContentUri() {
        return PhotoChooserActivity.isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    private String[] getColumns() {
        // Column order matters, because readItem reads these columns by index 0 to 6.
        return new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_ADDED, "bucket_id", "bucket_display_name"};
    }

    private ImageItem readItem(Cursor cur) {
        ImageItem item = new ImageItem();
        item.setImageId(cur.getString(0));
        // A null path, bucket id or bucket name becomes an empty string, so rows without a bucket
        // share the bucket with the empty id.
        item.setImagePath(cur.getString(1) == null ? "" : cur.getString(1));
        item.setTitle(cur.getString(2));
        item.setSize(cur.getLong(3));
        item.setDateAdded(cur.getLong(4));
        item.setBucketId(cur.getString(5) == null ? "" : cur.getString(5));
        item.setBucketName(cur.getString(6) == null ? "" : cur.getString(6));
        return item;
    }

    private void buildImagesBucketList() {
        // LinkedHashMap keeps buckets in the order they are first seen. With DATE_ADDED DESC, this
        // puts the album holding the newest item first.
        Map<String, ImageBucket> buckets = new LinkedHashMap<>();
        List<ImageItem> all = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = cr.query(getContentUri(), getColumns(), null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cur != null && cur.moveToNext()) {
                ImageItem item = readItem(cur);
                all.add(item);
                ImageBucket bucket = buckets.get(item.getBucketId());
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.setBucketId(item.getBucketId());
                    bucket.setBucketName(item.getBucketName());
                    bucket.setImageList(new ArrayList<ImageItem>());
                    buckets.put(item.getBucketId(), bucket);
                }
                bucket.getImageList().add(item);
            }
        } catch (Exception e) {
            // 没有读取权限或媒体库不可用时返回空相册
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        // Re-sorts the all-items list by ImageItem's natural ordering, while each bucket's list
        // keeps the query order.
        Collections.sort(all);
        ImageBucket allBucket = new ImageBucket();
        allBucket.setBucketId(ALL_PHOTO_ID);
        allBucket.setBucketName(context.getString(PhotoChooserActivity.isVideo ? R.string.all_video : R.string.all_photo));
        allBucket.setImageList(all);
        List<ImageBucket> result = new ArrayList<>();
        result.add(allBucket);
        result.addAll(buckets.values());
        // The field is replaced only once the new list is complete. If the query failed, the list
        // holds just an empty all-items album.
        bucketList = result;
        hasBuildBucketList = true;
        // Records the mode used, so that a later mode switch forces a rebuild.
        builtForVideo = PhotoChooserActivity.isVideo;
    }

    /**
     * @param refresh 是否重新读取媒体库
     */
    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        // For example, a list built for images is rebuilt when isVideo becomes true, even with
        // refresh false.
        if (refresh || !hasBuildBucketList || builtForVideo != PhotoChooserActivity.isVideo) {
            buildImagesBucketList();
        }
        return bucketList;
    }

    /**
     * 按路径查询媒体库中的一项（拍照后使用），尚未入库时返回 null
     */
    public ImageItem getImageByPath(String path) {
        Cursor cur = null;
        try {
            // Matches the exact stored path and reads the media store directly, bypassing the
            // bucket cache.
            cur = cr.query(getContentUri(), getColumns(), MediaStore.MediaColumns.DATA + "=?",
                    new String[]{path}, null);
            if (cur != null && cur.moveToFirst()) {
                return readItem(cur);
            }
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        // Returns null when no row matches or the query throws.
        return null;
    }
}
