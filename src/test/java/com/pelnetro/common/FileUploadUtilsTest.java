/*
 * Each test writes a file into the app cache, uploads it through FileUploadUtils.uploadFiles and
 * waits for the handler from recorder() to set outcome. The recorder stores either the returned
 * file list or the error message in atomic fields that the assertions read after the wait. The
 * success test then downloads the stored file through a plain URL connection and compares its
 * bytes with what was written.
 */
package com.pelnetro.common;

import android.app.Application;

import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * With fileSystemType "2" uploads go through OkHttp as multipart "files" parts; the
 * handler gets the stored file's id and path, and the file can be read back from that path.
 */
public class FileUploadUtilsTest extends ServerTestBase {

    private Application app;
    /**
     * "success" or "fail"; in each test only one of files or message is set, depending on which
     * callback ran.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();
    private final AtomicReference<List<FileResultDTO>> files = new AtomicReference<>();
    private final AtomicReference<String> message = new AtomicReference<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Each call makes a fresh handler, but all of them write into the test's shared fields.
     */
    private UploadResultHandler<Object> recorder() {
        return new UploadResultHandler<Object>() {
            @Override
            public boolean onSuccess(Object result, List<FileResultDTO> list) {
                // files is set before outcome because the wait watches outcome; in the other order
                // the assertions could read a null list.
                files.set(list);
                outcome.set("success");
                return true;
            }

            @Override
            public boolean onFail(Object result, String errorCode, String errorMsg) {
                // message is likewise set before outcome, so the assertion on it sees the server's
                // text.
                message.set(errorMsg);
                outcome.set("fail");
                // true: no toast (the default toasts from OkHttp's thread)
                return true;
            }
        };
    }

    @Test
    public void upload_returnsTheStoredFilesIdAndPath() throws Exception {
        File file = new File(app.getCacheDir(), "apply-form.txt");
        // UTF-8 bytes of non-ASCII text, so the byte-for-byte comparison would also catch an
        // upload that re-encoded the content.
        byte[] data = "办事材料".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), data);

        FileUploadUtils.uploadFiles(app, Collections.singletonList(file), recorder());
        waitFor("upload", () -> outcome.get() != null);

        assertEquals("success", outcome.get());
        assertEquals(1, files.get().size());
        FileResultDTO result = files.get().get(0);
        assertNotNull(result.getFileId());
        // The path is an absolute URL on the test server, which lets download() fetch it directly.
        assertTrue(result.getFilePath().startsWith(server.baseUrl()));
        assertArrayEquals(data, download(result.getFilePath()));
    }

    @Test
    public void emptyFile_reachesOnFailWithTheServerMessage() throws Exception {
        File file = new File(app.getCacheDir(), "empty.txt");
        // A zero-byte file; the server rejects it, and its message, including the file name,
        // reaches onFail unchanged.
        Files.write(file.toPath(), new byte[0]);

        FileUploadUtils.uploadFiles(app, Collections.singletonList(file), recorder());
        waitFor("upload", () -> outcome.get() != null);

        assertEquals("fail", outcome.get());
        assertEquals("文件为空：empty.txt", message.get());
    }

    /**
     * Reads the whole response into memory in 4 KB chunks and stops when read no longer returns a
     * positive count, which at end of stream is -1.
     */
    private static byte[] download(String url) throws Exception {
        // try-with-resources closes the connection's stream even when an assertion later fails.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
