package com.gartalix.sdk.acanalyticssdk.analytics;

import java.io.IOException;
import java.io.InputStream;

/**
 * 同 manager 组件的 InputStreamUtils，默认 UTF-8
 */
public class InputStreamUtils extends com.pelnetro.bigapp.component.accomponentmanager.utils.InputStreamUtils {

    public static String InputStreamTOString(InputStream in) throws IOException {
        return InputStreamTOString(in, "UTF-8");
    }
}
