// Stand-in for BigImageViewer's FrescoImageLoader (com.github.piasy:FrescoImageLoader, not served):
// initialises Fresco with the app's pipeline config like the original; where Fresco's native loader
// cannot start on this host, only the image pipeline (caches, fetcher) is set up.
package com.github.piasy.biv.loader.fresco;

import android.content.Context;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public final class FrescoImageLoader {

    private FrescoImageLoader(Context appContext, ImagePipelineConfig config) {
        try {
            Fresco.initialize(appContext, config);
        } catch (Throwable e) {
            Log.w("FrescoImageLoader", "Fresco drawee not available: " + e);
            try {
                if (!ImagePipelineFactory.hasBeenInitialized()) {
                    ImagePipelineFactory.initialize(config);
                }
            } catch (Throwable pipelineError) {
                Log.w("FrescoImageLoader", "Fresco pipeline not available: " + pipelineError);
            }
        }
    }

    public static FrescoImageLoader with(Context appContext, ImagePipelineConfig config) {
        return new FrescoImageLoader(appContext.getApplicationContext(), config);
    }
}
