/*
 * Reads a whole input stream into memory and decodes it as text, using UTF-8 unless an encoding is
 * given.
 */
package com.gartalix.sdk.acanalyticssdk.analytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamUtils {

    private static final int BUFFER_SIZE = 4096;

    public static String InputStreamTOString(InputStream in) throws IOException {
        return InputStreamTOString(in, "UTF-8");
    }

    /**
     * 读取整个流并按编码转为字符串，读完后关闭流
     */
    public static String InputStreamTOString(InputStream in, String encoding) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            byte[] data = new byte[BUFFER_SIZE];
            int count;
            // Reads up to 4096 bytes per call until read returns -1. The stream is closed in
            // finally even when a read fails.
            while ((count = in.read(data, 0, BUFFER_SIZE)) != -1) {
                outStream.write(data, 0, count);
            }
        } finally {
            in.close();
        }
        // An unknown encoding name throws UnsupportedEncodingException after the stream is already
        // closed.
        return new String(outStream.toByteArray(), encoding);
    }
}
