/*
 * Overlay layout that shows the upload state of an image. When inflated from XML, onFinishInflate
 * inflates item_image_result_loading into this view and caches its uploading and failure
 * sub-layouts. setStatus stores a status and shows or hides those two sub-layouts, starting the
 * loading animation while uploading. setStatus and setOnFailClickListener use the cached views, so
 * they need onFinishInflate to have run; with the code-only constructors those fields stay null.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnetro.bigapp.component.accomponentitemauthenterprise.R;

public class ImageLoadingView extends RelativeLayout {

    //正常
    public static final int STATUS_NORMAL = -1;
    //上传中
    public static final int STATUS_UPLOADING = 0;
    //上传成功
    public static final int STATUS_SUCCESS = 1;
    //上传失败
    public static final int STATUS_FAIL = 2;


    private View loadingView;

    private View failView;

    /**
     * onStatusChanged runs only from setStatus, so the sub-layouts keep their layout-defined
     * visibility until the first setStatus call.
     */
    private int status = STATUS_NORMAL;

    public ImageLoadingView(Context context) {
        super(context);
        init(context, null);
    }

    public ImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Empty hook called by every constructor; attrs is null when the one-argument constructor is
     * used.
     */
    protected void init(Context context, AttributeSet attrs) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated children directly into this layout, so findViewById
        // below can find them.
        inflater.inflate(R.layout.item_image_result_loading, this, true);
        initView(context);
    }

    private void initView(Context context) {
        loadingView = findViewById(R.id.layout_uploading);
        failView = findViewById(R.id.layout_upload_fail);
    }

    public void setStatus(int statusInt) {
        this.status = statusInt;
        onStatusChanged();
    }

    private void onStatusChanged() {
        // NORMAL and SUCCESS both hide both overlays. An unlisted value such as 7 matches no case
        // and leaves visibility unchanged.
        switch (status) {
            case STATUS_NORMAL:
                failView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                break;
            case STATUS_SUCCESS:
                failView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                break;
            case STATUS_FAIL:
                failView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                break;
            case STATUS_UPLOADING:
                failView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);

                // The animation is reloaded and restarted on each setStatus(STATUS_UPLOADING)
                // call.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
                ImageView imageLoading = (ImageView) loadingView.findViewById(R.id.image_loading);
                imageLoading.startAnimation(animation);
                break;
        }
    }

    public void setOnFailClickListener(OnClickListener onFailClickListener) {
        // The listener is set on the failure overlay, which setStatus makes visible only for
        // STATUS_FAIL.
        failView.setOnClickListener(onFailClickListener);
    }
}
