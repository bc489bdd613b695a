/*
 * Holds the outcome of one request as built by HttpMgr, starting from code -1, an empty string and
 * no server reply, so an untouched instance reads as a failure.
 */
package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request;

/**
 * 请求结果：code 为服务端 status（1 成功），responseString 为成功时的 content，其他情况为空串
 */
public class HttpResponse {

    private int code = -1;
    /**
     * Empty rather than null by default, so failures yield an empty string.
     */
    private String responseString = "";
    private boolean serverResponse;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    /**
     * 是否收到了服务端的返回
     */
    public boolean isServerResponse() {
        return serverResponse;
    }

    public void setServerResponse(boolean serverResponse) {
        this.serverResponse = serverResponse;
    }
}
