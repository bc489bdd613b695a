// Stand-in for PictureSelector's PictureConfig (not served as a support-library build).
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
}
