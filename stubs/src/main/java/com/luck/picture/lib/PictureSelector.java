// Stand-in for PictureSelector 2.x (com.luck.picture.lib; only AndroidX builds are served).
// Picks through the system's document picker (ACTION_GET_CONTENT for the chosen mime type) and
// hands the picked item back as LocalMedia from obtainMultipleResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * Reads only the single Uri in the result intent and returns a list of at most one item, with
     * that Uri's path as the media path; the library instead returns every item picked in its own
     * gallery.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || data.getData() == null) {
            return result;
        }
        Uri uri = data.getData();
        String path = uri.getPath();
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            media.setDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            retriever.release();
        } catch (Exception e) {
            // not a playable media file: no duration
        }
        result.add(media);
        return result;
    }

    public static class PictureSelectionModel {

        private final Activity activity;
        private final int mimeType;

        PictureSelectionModel(Activity activity, int mimeType) {
            this.activity = activity;
            this.mimeType = mimeType;
        }

        /**
         * This and the other selection settings are ignored here and only return this model; the
         * library applies them to its picker.
         */
        public PictureSelectionModel theme(int themeStyleId) {
            return this;
        }

        public PictureSelectionModel maxSelectNum(int maxSelectNum) {
            return this;
        }

        public PictureSelectionModel minSelectNum(int minSelectNum) {
            return this;
        }

        public PictureSelectionModel imageSpanCount(int imageSpanCount) {
            return this;
        }

        public PictureSelectionModel previewVideo(boolean enablePreview) {
            return this;
        }

        public PictureSelectionModel isCamera(boolean isCamera) {
            return this;
        }

        public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
            return this;
        }

        public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
            return this;
        }

        public PictureSelectionModel synOrAsy(boolean synOrAsy) {
            return this;
        }

        public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
            return this;
        }

        public PictureSelectionModel minimumCompressSize(int size) {
            return this;
        }

        public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType == PictureMimeType.ofVideo() ? "video/*" : "image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
