/*
 * Opens HttpURLConnections and sends requests for the analytics code, wrapping the status code and
 * body in an HttpResult. getHttpConnectionEx picks a client-certificate HTTPS connection, a plain
 * HTTPS connection from Http, or a standard connection, each with 30-second read and connect
 * timeouts. It reads the static certificate settings that setCertificate stores, so setCertificate
 * has to be called before any request that needs the certificate. Each request method returns null
 * when no connection could be opened or when any step throws, and it disconnects in every case.
 */
package com.gartalix.sdk.acanalyticssdk.analytics;

import android.content.Context;

import com.gartalix.sdk.acanalyticssdk.api.ACAnalyticsConfigVO;
import com.gartalix.sdk.acanalyticssdk.certificates.Http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络连接
 *
 */
public class AnalyticsHttpConnection implements AnalyticsConstants {
    private static final String HTTP_SCHEME = "http://";
    private static final String HTTPS_SCHEME = "https://";
    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";
    /**
     * Process-wide certificate settings, written only by setCertificate and read on every later
     * connection.
     */
    private static boolean mIsCertificate = false;
    private static String mPassWord = null;
    private static String mPath = null;


    /**
     * The timestamp passed to the verify code is the current time in milliseconds, as a decimal
     * string. Any failure, such as a null config, is only logged, and the request is still sent,
     * possibly without one or both of these headers.
     */
    private static void addAppVerifyHeader(HttpURLConnection httpConnection, ACAnalyticsConfigVO wData) {
        try {
            httpConnection.setRequestProperty("appverify", AnalyticsUtility.getAppVerifyCode(wData, System.currentTimeMillis() + ""));
            httpConnection.setRequestProperty("x-mas-app-id", wData.m_appId);
        } catch (Exception e) {
            LogUtils.oe("addAppVerifyHeader", e);
            e.printStackTrace();
        }

    }

    /**
     * The request goes out only when getResponseCode forces it, after the body is written. For
     * status codes of 400 and above, the standard getInputStream throws, so the catch leaves
     * result null and the caller sees the same null as for a network failure. Only codes below 400
     * other than 200 reach the error log branch.
     */
    public static HttpResult sendPostJsonData(String data, String url, Context mCtx, ACAnalyticsConfigVO wData) {
        AnalyticsUtility.log("send url = " + url);
        HttpURLConnection httpConnection = getHttpConnectionEx(mCtx, url);
        if (httpConnection == null) {
            return null;
        }
        httpConnection.addRequestProperty("Accept", "*/*");
        httpConnection.addRequestProperty("Content-Type", "application/json");
        addAppVerifyHeader(httpConnection, wData);
        AnalyticsUtility.log("data == " + data);
        int responesCode = 0;
        String resultStr = "";
        HttpResult result = null;
        try {
            httpConnection.setRequestMethod(METHOD_POST);
            httpConnection.setDoOutput(true);
            // getBytes uses the platform default charset, which is UTF-8 on Android. A null data
            // string throws here, and the method returns null.
            byte[] buffer = data.getBytes();
            OutputStream os = httpConnection.getOutputStream();
            os.write(buffer, 0, buffer.length);
            os.flush();

            responesCode = httpConnection.getResponseCode();
            AnalyticsUtility.log("responesCode == " + responesCode);
            InputStream is = null;
            is = httpConnection.getInputStream();
            resultStr = InputStreamUtils.InputStreamTOString(is);

            if (responesCode == HttpURLConnection.HTTP_OK) {
                AnalyticsUtility.log("res == " + resultStr);
            } else {
                AnalyticsUtility.log("error: " + resultStr);
            }

            result = new HttpResult(responesCode, resultStr);
        } catch (Exception e) {
            AnalyticsUtility.log("sendPostJsonData Exception == " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                httpConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends the same kind of JSON body as sendPostJsonData but without the app verify headers and
     * without setting a request method explicitly.
     */
    public static HttpResult sendPostData(String data, String url, Context mCtx) {
        AnalyticsUtility.log("url = " + url);
        HttpURLConnection httpConnection = getHttpConnectionEx(mCtx, url);
        if (httpConnection == null) {
            return null;
        }
        httpConnection.addRequestProperty("Accept", "*/*");
        httpConnection.addRequestProperty("Content-Type", "application/json");
        AnalyticsUtility.log("data == " + data);
        int responesCode = 0;
        String resultStr = "";
        HttpResult result = null;
        try {
            httpConnection.setDoOutput(true);
            byte[] buffer = data.getBytes();
            OutputStream os = httpConnection.getOutputStream();
            os.write(buffer, 0, buffer.length);
            os.flush();

            responesCode = httpConnection.getResponseCode();
            AnalyticsUtility.log("responesCode == " + responesCode);
            InputStream is = null;
            is = httpConnection.getInputStream();
            resultStr = InputStreamUtils.InputStreamTOString(is);

            if (responesCode == HttpURLConnection.HTTP_OK) {
                AnalyticsUtility.log("res == " + resultStr);
            } else {
                AnalyticsUtility.log("error: " + resultStr);
            }

            result = new HttpResult(responesCode, resultStr);
        } catch (Exception e) {
            AnalyticsUtility.log("sendPostData Exception == " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                httpConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @param url
     */
    public static HttpResult getGetData(String url, Context mCtx) {
        AnalyticsUtility.log("url = " + url);
        HttpURLConnection httpConnection = getHttpConnectionEx(mCtx, url);
        if (httpConnection == null) {
            return null;
        }
        httpConnection.addRequestProperty("Accept", "*/*");
        httpConnection.addRequestProperty("Content-Type", "application/json");
        HttpResult result = null;
        try {
            httpConnection.setRequestMethod(METHOD_GET);
            httpConnection.connect();

            int responesCode = httpConnection.getResponseCode();
            AnalyticsUtility.log("responesCode == " + responesCode);
            InputStream is = null;
            is = httpConnection.getInputStream();
            String resultStr = InputStreamUtils.InputStreamTOString(is);
            if (responesCode == HttpURLConnection.HTTP_OK) {
                AnalyticsUtility.log("res == " + resultStr);
            } else {
                AnalyticsUtility.log("error: " + resultStr);
            }

            result = new HttpResult(responesCode, resultStr);
        } catch (Exception e) {
            AnalyticsUtility.log("getGetData Exception == " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                httpConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    public static void close() {
    }

    /**
     * The context argument is not stored; only the flag, password and path affect later
     * connections.
     */
    public static void setCertificate(boolean isCertificate, String cPassWord, String cPath, Context ctx) {
        mIsCertificate = isCertificate;
        mPassWord = cPassWord;
        mPath = cPath;
    }

    public static HttpURLConnection getHttpConnectionEx(Context mCtx, String urlStr) {
        HttpURLConnection httpConnection = null;
        URL url = null;
        try {
            if ((urlStr != null) && (urlStr.startsWith(HTTPS_SCHEME))) {
                if (mIsCertificate) {
                    url = new URL(urlStr);
                    httpConnection = Http.getHttpsURLConnectionWithCert(url, mPassWord, mPath, mCtx);
                    httpConnection.setReadTimeout(30000);
                    httpConnection.setConnectTimeout(30000);
                } else {
                    url = new URL(urlStr);
                    httpConnection = Http.getHttpsURLConnection(url);
                    httpConnection.setReadTimeout(30000);
                    httpConnection.setConnectTimeout(30000);
                }
            } else {
                url = new URL(urlStr);
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setReadTimeout(30000);
                httpConnection.setConnectTimeout(30000);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpConnection;
    }

    /**
     * Holds the HTTP status code and the response body read as a string.
     */
    public static class HttpResult {
        private int statusCode;
        private String result;

        public HttpResult(int statusCode, String result) {
            this.statusCode = statusCode;
            this.result = result;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
