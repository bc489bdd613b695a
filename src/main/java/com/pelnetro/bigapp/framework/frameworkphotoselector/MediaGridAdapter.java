/*
 * Backs the picker grid. When mShowCamera is set, position 0 is a camera cell and every other
 * position maps to dataList shifted by one. Selection is kept in two places, the flag on each
 * ImageItem and selectedMap keyed by image path. toggle, setChoiceMap, clearSelected and
 * setDataList update both and report the map size through TextCallback. Ids passed to
 * setSavedSelectList wait until the next setDataList applies them. A selection over the limit
 * sends empty message 0 to the handler instead of changing anything.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选图网格：第一格可为拍照，其余为图片/视频；单选模式点击即返回，多选模式勾选（超出数量时向 handler 发 0）
 */
public class MediaGridAdapter extends BaseAdapter {

    private Activity activity;
    private List<ImageItem> dataList;
    private Handler mHandler;
    /**
     * Insertion order follows the order of picking, and keying by path means the same path is
     * never held twice.
     */
    private Map<String, ImageItem> selectedMap = new LinkedHashMap<>();
    /**
     * These ids are held only until the next setDataList matches them against items and then
     * clears them.
     */
    private Set<String> savedSelectIds = new HashSet<>();
    private boolean mShowCamera = true;
    private boolean singleMode = false;
    /**
     * A value of 0 turns the limit check in toggle off.
     */
    private int maxSelectCount = PhotoChooserActivity.DEFAULT_MAX_SELECT_COUNT;
    /**
     * Passed unchanged to AgainsterHelper.isOutOfSizeLimit on every click. What 0 means is decided
     * there.
     */
    private long maxPhotoSize = 0;
    private int imageBucketIndex = 0;
    private String currentPhotoPath;
    private TextCallback textCallback;
    private BitmapCache bitmapCache = new BitmapCache();
    private BitmapCache.ImageCallback imageCallback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    public interface TextCallback {
        void onListen(int count);
    }

    public MediaGridAdapter(Activity activity, List<ImageItem> dataList, Handler mHandler) {
        this.activity = activity;
        this.dataList = dataList;
        this.mHandler = mHandler;
    }

    /**
     * 单选模式点击图片
     */
    public void onSingleModeClick(ImageItem item) {
    }

    /**
     * Returns the live map. A caller that puts into it directly must then call autoAddOneSelected
     * so the count and cells refresh.
     */
    public Map<String, ImageItem> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Redraws at once, because switching the camera cell shifts every position by one.
     */
    public void setmShowCamera(boolean showCamera) {
        this.mShowCamera = showCamera;
        notifyDataSetChanged();
    }

    public void setDataList(List<ImageItem> dataList) {
        // A null list is replaced by an empty one so getCount and getItem keep working.
        this.dataList = dataList == null ? new ArrayList<ImageItem>() : dataList;
        // Saved ids are matched by image id against this list only, and are cleared afterwards
        // even when some did not match. The count is reported only when a restore ran.
        if (!savedSelectIds.isEmpty()) {
            for (ImageItem item : this.dataList) {
                if (savedSelectIds.contains(item.getImageId())) {
                    item.setSelected(true);
                    selectedMap.put(item.getImagePath(), item);
                }
            }
            savedSelectIds.clear();
            notifyCount();
        }
        notifyDataSetChanged();
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    /**
     * The existing selection is not trimmed, so lowering the limit below the current size only
     * blocks further picks.
     */
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setMaxPhotoSize(long maxPhotoSize) {
        this.maxPhotoSize = maxPhotoSize;
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setImageBucketIndex(int imageBucketIndex) {
        this.imageBucketIndex = imageBucketIndex;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    /**
     * 恢复被回收前勾选的图片 id
     */
    public void setSavedSelectList(ArrayList<String> savedList) {
        savedSelectIds.addAll(savedList);
    }

    /**
     * Replaces the map's contents, then sets each item's flag by whether its path is in the map. A
     * null map clears the selection.
     */
    public void setChoiceMap(Map<String, ImageItem> map) {
        selectedMap.clear();
        if (map != null) {
            selectedMap.putAll(map);
        }
        for (ImageItem item : dataList) {
            item.setSelected(selectedMap.containsKey(item.getImagePath()));
        }
        notifyDataSetChanged();
    }

    /**
     * 拍照后新图片已放入 selectedMap，刷新数量
     */
    public void autoAddOneSelected() {
        notifyCount();
        notifyDataSetChanged();
    }

    public void clearSelected() {
        // Only items held in the map have their flags reset. No redraw happens here, so cells
        // update on the next notifyDataSetChanged.
        for (ImageItem item : selectedMap.values()) {
            item.setSelected(false);
        }
        selectedMap.clear();
        notifyCount();
    }

    private void notifyCount() {
        if (textCallback != null) {
            textCallback.onListen(selectedMap.size());
        }
    }

    /**
     * The camera cell takes one slot when shown.
     */
    private int offset() {
        return mShowCamera ? 1 : 0;
    }

    @Override
    public int getCount() {
        // For example, 5 items with the camera shown give 6 cells.
        return (dataList == null ? 0 : dataList.size()) + offset();
    }

    @Override
    public ImageItem getItem(int position) {
        // The camera cell has no item. With the camera shown, position 3 maps to dataList index 2.
        if (position < offset()) {
            return null;
        }
        return dataList.get(position - offset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_media_grid, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.iv_media_image);
        ImageView check = convertView.findViewById(R.id.iv_media_check);
        View camera = convertView.findViewById(R.id.tv_media_camera);
        if (position < offset()) {
            camera.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            // Clearing the tag means any pending BitmapCache load for this recycled view no longer
            // matches and is not delivered.
            image.setTag(null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is kept so the activity can read it through getCurrentPhotoPath
                    // when the camera returns.
                    currentPhotoPath = new AgainsterHelper().takePhoto(activity);
                }
            });
            return convertView;
        }
        final ImageItem item = getItem(position);
        camera.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        // The image is cleared so a recycled cell does not show the old thumbnail while the new
        // one decodes.
        image.setImageDrawable(null);
        bitmapCache.displaySource(image, item.getImagePath(), PhotoChooserActivity.isVideo, imageCallback);
        check.setVisibility(singleMode ? View.GONE : View.VISIBLE);
        check.setImageResource(item.isSelected() ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
        // The listener is reassigned on every bind so it captures this position's item rather than
        // a recycled one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check runs before both single and multi mode, so an item that is too
                // large does nothing in either mode.
                if (AgainsterHelper.isOutOfSizeLimit(activity, maxPhotoSize, item.getSize())) {
                    return;
                }
                if (singleMode) {
                    onSingleModeClick(item);
                    return;
                }
                toggle(item);
            }
        });
        return convertView;
    }

    private void toggle(ImageItem item) {
        if (item.isSelected()) {
            item.setSelected(false);
            selectedMap.remove(item.getImagePath());
        } else {
            // The limit is checked only when selecting. With a limit of 10 and 10 already chosen,
            // message 0 is sent and nothing changes, while deselecting is always allowed.
            if (maxSelectCount != 0 && selectedMap.size() >= maxSelectCount) {
                // 超出可选数量，由页面提示
                mHandler.sendEmptyMessage(0);
                return;
            }
            item.setSelected(true);
            selectedMap.put(item.getImagePath(), item);
        }
        // The count is reported first, then the cells redraw with the new check state.
        notifyCount();
        notifyDataSetChanged();
    }
}
