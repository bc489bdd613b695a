/*
 * Builds Volley requests whose response must be a JSON object and queues them on the shared
 * VolleySingleton queue. Both entry points end in JsonObjectRequest, which takes its headers, tag
 * and timeout from the ListenerHandler and sends the prepared body bytes with the given content
 * type. It parses the reply on a worker thread and hands the JsonObject or a VolleyError back to
 * the same handler. uploadFiles first assembles a multipart/form-data body in memory.
 */
package com.pelnetro.common.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Volley 请求：JSON 请求（0 get、1 post、2 put、3 delete）和表单文件上传，返回 JSON 对象
 */
public class HttpUtils {

    private static final String CHARSET = "UTF-8";

    /**
     * 不带请求体的请求，参数已拼在地址上
     */
    public static void requestJson(Context context, String url, int method, ListenerHandler<JsonObject> listenerHandler) {
        requestJson(context, url, method, null, listenerHandler);
    }

    /**
     * 请求体为 JSON，params 为空时不带请求体
     */
    public static void requestJson(Context context, String url, int method, JsonObject params, ListenerHandler<JsonObject> listenerHandler) {
        byte[] body = null;
        if (params != null) {
            try {
                // getBytes throws UnsupportedEncodingException, an IOException, for an unknown
                // charset; in that case the request still goes out, just without a body.
                body = params.toString().getBytes(CHARSET);
            } catch (IOException e) {
                body = null;
            }
        }
        // No extra headers, so only those from the ListenerHandler are sent.
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, "application/json; charset=utf-8",
                null, listenerHandler);
        VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
    }

    /**
     * 表单上传：文本字段 + 文件（字段名为 map 的 key），请求头为 listenerHandler 的请求头加 headerMap
     */
    public static void uploadFiles(Context context, String url, Map<String, String> formMap, Map<String, File> fileMap,
                                   Map<String, String> headerMap, ListenerHandler<JsonObject> listenerHandler) {
        // A random UUID without its four dashes gives 32 hex characters, so the boundary is 36
        // characters long and unlikely to occur inside file content.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        byte[] body;
        try {
            body = buildMultipartBody(boundary, formMap, fileMap);
        } catch (IOException e) {
            // A file read failure is reported on the calling thread, before anything is queued.
            listenerHandler.onErrorResponse(new ParseError(e));
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                "multipart/form-data; boundary=" + boundary, headerMap, listenerHandler);
        VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
    }

    /**
     * Keeps the whole body, every file's bytes included, in memory. Text fields come first, then
     * files, and each part opens with --boundary and ends with CRLF; e.g. field a=1 becomes --B,
     * CRLF, Content-Disposition: form-data; name="a", a blank line, 1, CRLF. Empty or null maps
     * leave only the closing --B--.
     */
    private static byte[] buildMultipartBody(String boundary, Map<String, String> formMap, Map<String, File> fileMap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (formMap != null) {
            for (Map.Entry<String, String> entry : formMap.entrySet()) {
                write(out, "--" + boundary + "\r\n");
                write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                // A null field value is sent as an empty string.
                write(out, (entry.getValue() == null ? "" : entry.getValue()) + "\r\n");
            }
        }
        if (fileMap != null) {
            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                File file = entry.getValue();
                write(out, "--" + boundary + "\r\n");
                write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n");
                write(out, "Content-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // Closes the file even when a read throws, before the exception leaves the
                    // method.
                    in.close();
                }
                write(out, "\r\n");
            }
        }
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(CHARSET));
    }

    /**
     * 返回体按 UTF-8 解析为 JSON 对象，非 JSON 对象时按解析失败处理
     */
    private static class JsonObjectRequest extends Request<JsonObject> {

        private final byte[] body;
        private final String contentType;
        private final Map<String, String> headers = new HashMap<>();
        private final ListenerHandler<JsonObject> listenerHandler;

        JsonObjectRequest(int method, String url, byte[] body, String contentType, Map<String, String> extraHeaders,
                          ListenerHandler<JsonObject> listenerHandler) {
            // The ListenerHandler doubles as Volley's error listener, so failures reach its
            // onErrorResponse.
            super(method, url, listenerHandler);
            this.body = body;
            this.contentType = contentType;
            this.listenerHandler = listenerHandler;
            if (listenerHandler.getReqMapHandler() != null) {
                // Handler headers go in first and extraHeaders after, so on a shared key the extra
                // value wins.
                headers.putAll(listenerHandler.getReqMapHandler());
            }
            if (extraHeaders != null) {
                headers.putAll(extraHeaders);
            }
            // Tagging with the handler's tag lets VolleySingleton.cancelAll drop these requests.
            setTag(listenerHandler.getTag());
            setShouldCache(false);
            // Zero retries: one attempt, timed out after the handler's timeOutMs (15000 ms by
            // default).
            setRetryPolicy(new DefaultRetryPolicy(listenerHandler.getTimeOutMs(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return contentType;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            // A null body means Volley sends no request body.
            return body;
        }

        @Override
        protected Response<JsonObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes as UTF-8 whatever charset the response headers declare.
                String jsonString = new String(response.data, CHARSET);
                JsonElement element = new JsonParser().parse(jsonString);
                if (!element.isJsonObject()) {
                    // A valid JSON array or primitive is still treated as a parse failure.
                    return Response.error(new ParseError(response));
                }
                // Null cache entry, matching setShouldCache(false) and the queue's NoCache.
                return Response.success(element.getAsJsonObject(), null);
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JsonObject response) {
            // Volley calls this on its delivery thread, which is the main thread for a queue built
            // as in VolleySingleton.
            listenerHandler.onResponse(response);
        }
    }
}
