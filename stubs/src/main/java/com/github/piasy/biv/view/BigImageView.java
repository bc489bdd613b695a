// Stand-in for BigImageViewer's BigImageView (not served with its Fresco loader): shows the image
// of the given Uri in a plain image view (file/content/resource Uris directly, web Uris through
// Universal-Image-Loader when the app has initialised it).
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BigImageView extends FrameLayout {

    private final SubsamplingScaleImageView mImageView;

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new SubsamplingScaleImageView(context);
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setProgressIndicator(ProgressPieIndicator indicator) {
    }

    public void setOptimizeDisplay(boolean optimizeDisplay) {
    }

    public SubsamplingScaleImageView getSSIV() {
        return mImageView;
    }

    public void showImage(Uri uri) {
        showImage(Uri.EMPTY, uri);
    }

    /**
     * The thumbnail shows first; the full image replaces it.
     */
    public void showImage(Uri thumbnail, Uri uri) {
        if (thumbnail != null && !Uri.EMPTY.equals(thumbnail)) {
            display(thumbnail);
        }
        display(uri);
    }

    private void display(Uri uri) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(uri.toString(), mImageView);
            }
        } else {
            mImageView.setImageURI(uri);
        }
    }
}
