/*
 * Parses the map returned by an Alipay authorization into fields. Only the resultStatus and result
 * keys are read. result is then split on the ampersand, and the result_code and auth_code pairs
 * are pulled out. A null map or an empty result leaves the affected fields null.
 */
package com.pelnetro.bigapp.component.accomponentitemthirdloginali.dto;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus 和 result，result 中取 result_code、auth_code
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // result 形如 success=true&result_code=200&auth_code=xxx
        for (String value : result.split("&")) {
            // Matches by prefix, so the order of the pairs in result does not matter.
            if (value.startsWith("result_code")) {
                resultCode = getValue("result_code=", value, removeBrackets);
            } else if (value.startsWith("auth_code")) {
                authCode = getValue("auth_code=", value, removeBrackets);
            }
        }
    }

    /**
     * Cuts off the key and its equals sign, and with removeBrackets also one pair of surrounding
     * double quotes: auth_code="abc" gives abc, while a lone quote is kept as it is.
     */
    private String getValue(String header, String data, boolean removeBrackets) {
        String value = data.substring(header.length());
        if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
