// Stand-in for subsampling-scale-image-view (what BigImageView.getSSIV() returns): no zooming,
// the scale stays 1.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {

    public SubsamplingScaleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public float getScale() {
        return 1f;
    }
}
