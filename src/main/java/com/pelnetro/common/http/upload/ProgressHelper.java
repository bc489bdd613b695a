/*
 * Wraps an OkHttp RequestBody so that, while it is written out, a counting sink tallies the bytes
 * and posts the running total to a UIProgressRequestListener on the main thread.
 */
package com.pelnetro.common.http.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 给上传请求体加上进度回调
 */
public class ProgressHelper {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * listener 为空时原样返回请求体
     */
    public static RequestBody addProgressRequestListener(final RequestBody requestBody, final UIProgressRequestListener listener) {
        if (listener == null) {
            return requestBody;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return requestBody.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // If the body's length is unknown (-1), current never equals total, so done never
                // becomes true.
                final long total = contentLength();
                Sink countingSink = new ForwardingSink(sink) {
                    long written = 0L;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // Copied to a final local because written keeps growing before the posted
                        // Runnable runs; e.g. a 20000-byte body written as 8192, 8192 and 3616
                        // bytes reports 8192, 16384 and then 20000 with done true.
                        final long current = written;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onUIRequestProgress(current, total, current == total);
                            }
                        });
                    }
                };
                // Created on each writeTo call, so a body written again counts from zero.
                BufferedSink bufferedSink = Okio.buffer(countingSink);
                requestBody.writeTo(bufferedSink);
                // Flushing pushes the last buffered bytes through the counting sink; without it
                // they could go uncounted and unsent.
                bufferedSink.flush();
            }
        };
    }
}
