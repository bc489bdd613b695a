package com.pelnetro.common.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局唯一的 Volley 请求队列。
 * 网络层直接用 HttpURLConnection：Volley 1.0.x 自带的 HurlStack/BasicNetwork 依赖
 * org.apache.http，新系统上已没有这些类。
 */
public class VolleySingleton {

    private static VolleySingleton volleySingleton;

    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        mRequestQueue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
        mRequestQueue.start();
    }

    public static synchronized VolleySingleton getVolleySingleton(Context context) {
        if (volleySingleton == null) {
            volleySingleton = new VolleySingleton(context);
        }
        return volleySingleton;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }

    /**
     * 取消 tag 对应的所有请求，tag 为空时不做处理
     */
    public void cancelAll(Object tag) {
        if (tag == null) {
            return;
        }
        mRequestQueue.cancelAll(tag);
    }

    /**
     * 按请求的方法、请求头、请求体和超时时间发出请求；非 2xx 返回 ServerError
     */
    private static class UrlConnectionNetwork implements Network {

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            long start = System.currentTimeMillis();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setRequestMethod(getMethodName(request.getMethod()));
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
                int statusCode = connection.getResponseCode();
                InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = readAll(in);
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                    if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                        headers.put(entry.getKey(), entry.getValue().get(0));
                    }
                }
                NetworkResponse response = new NetworkResponse(statusCode, data, headers, false,
                        System.currentTimeMillis() - start);
                if (statusCode < 200 || statusCode > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                throw new TimeoutError();
            } catch (AuthFailureError e) {
                throw e;
            } catch (IOException e) {
                throw new NoConnectionError(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private static String getMethodName(int method) {
            switch (method) {
                case Request.Method.POST:
                    return "POST";
                case Request.Method.PUT:
                    return "PUT";
                case Request.Method.DELETE:
                    return "DELETE";
                default:
                    return "GET";
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in == null) {
                return out.toByteArray();
            }
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            return out.toByteArray();
        }
    }
}
