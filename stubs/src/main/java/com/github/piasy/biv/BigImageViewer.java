// Stand-in for BigImageViewer (com.github.piasy:BigImageViewer; its Fresco loader is not served).
// Holds the loader given at start-up; BigImageView shows images itself.
package com.github.piasy.biv;

import com.github.piasy.biv.loader.fresco.FrescoImageLoader;

public final class BigImageViewer {

    private static FrescoImageLoader sImageLoader;

    private BigImageViewer() {
    }

    public static void initialize(FrescoImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }
}
