/*
 * Wraps HttpUtils.requestJson so that callers get an HttpResponse through RequestComplete. Both
 * public methods go through request. It parses the body string into a JSON object and attaches the
 * header map from HeaderParamsInits. It then maps the server's status and content fields, or a
 * transport error, into the response before calling complete.
 */
package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.common.http.HeaderParamsInits;
import com.pelnetro.common.http.HttpUtils;
import com.pelnetro.common.http.ListenerHandler;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;

/**
 * JSON 请求，带 token 和 base-params 请求头，结果按 {status, code, message, content} 解析
 */
public class HttpMgr {

    /**
     * POST，不走缓存
     */
    public void reqPostJsonNoCacheHttp(Context context, UrlParam urlParam, String jsonStr, RequestComplete requestComplete) {
        request(context, Request.Method.POST, urlParam, jsonStr, requestComplete);
    }

    /**
     * PUT，不走缓存，请求体原样发送
     */
    public void reqPutNoCacheNoEncHttp(Context context, UrlParam urlParam, String jsonStr, boolean noEnc, RequestComplete requestComplete) {
        request(context, Request.Method.PUT, urlParam, jsonStr, requestComplete);
    }

    private void request(Context context, int method, UrlParam urlParam, String jsonStr, final RequestComplete requestComplete) {
        JsonObject params = null;
        // Body text that is not a JSON object, such as "[1]" or malformed text, makes the parse
        // throw, and an empty object {} is sent instead.
        try {
            params = new JsonParser().parse(jsonStr).getAsJsonObject();
        } catch (Exception e) {
            params = new JsonObject();
        }
        ListenerHandler<JsonObject> listenerHandler = new ListenerHandler<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                HttpResponse response = new HttpResponse();
                response.setServerResponse(true);
                try {
                    // A reply without a numeric status throws here and is reported with code -1,
                    // while still marked as a server reply.
                    response.setCode(jsonObject.get("status").getAsInt());
                    JsonElement content = jsonObject.get("content");
                    if (response.getCode() == 1 && content != null && !content.isJsonNull()) {
                        // Only status 1 with non-null content fills the string: content "abc"
                        // yields abc without quotes, while {"id":5} yields its JSON text; any
                        // other status leaves it empty.
                        response.setResponseString(content.isJsonPrimitive() ? content.getAsString() : content.toString());
                    }
                } catch (Exception e) {
                    response.setCode(-1);
                }
                complete(requestComplete, response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A fresh response keeps code -1 and serverResponse false, which is how callers
                // tell a transport error from a server reply.
                complete(requestComplete, new HttpResponse());
            }
        };
        listenerHandler.setReqMapHandler(HeaderParamsInits.getInstance(context).getHeaderMap());
        listenerHandler.setTag(context.getClass().getName());
        HttpUtils.requestJson(context, urlParam.getFinalUrl(), method, params, listenerHandler);
    }

    private void complete(RequestComplete requestComplete, HttpResponse response) {
        if (requestComplete != null) {
            requestComplete.onRequestComplete(response);
        }
    }
}
