/*
 * Reads the login screen options from the shared app configuration JSON once, when the object is
 * built, and exposes them through getters. The constructor reads the top-level keys for login
 * types, prompt text, the new-device flag and a password count. It then passes the same object to
 * initFunctionConfig for the nested per-component switches. Any key that is absent or fails to
 * parse leaves its field at the default given in the field declarations.
 */
package com.pelnetro.bigapp.component.accomponentlogin.config;

import com.pelnetro.common.StaticApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginConfig {
    /**
     * 登录用户名方式
     */
    public static final String LOGIN_NAME_TYPE_PHONE = "5";
    public static final String LOGIN_NAME_TYPE_ACCOUNT = "6";
    public static final String LOGIN_NAME_TYPE_EMAIL = "7";

    /**
     * 忘记密码方式
     */
    public static final String FORGET_PWD_TYPE_VERITIFY = "verificationCode";
    public static final String FORGET_PWD_TYPE_EMAIL = "email";

    /**
     * 用户类型
     */
    public static final String USER_TYPE_PERSONAL = "1";
    public static final String USER_TYPE_LEGAL_PERSON = "2";

    /**
     * Holds each loginTypeList entry converted with toString, so numeric entries become strings
     * that compare with the LOGIN_NAME_TYPE constants. Stays empty if the key is missing.
     */
    private List<String> loginType = new ArrayList<>();
    /**
     * Stays null unless defaultPrompt is present.
     */
    private String hint;
    private boolean needNewDevice = false;
    private boolean verificationCode = true;
    private boolean register = true;
    private boolean forgetPwd = true;
    private String forgetPwdType = FORGET_PWD_TYPE_VERITIFY;
    /**
     * Stays 0 when additionalProjectParams or its PW_COUNT entry is missing.
     */
    private int pwCount = 0;

    public LoginConfig() {
        // Without an app config every option keeps its default.
        if (StaticApplication.appConfig == null) {
            return;
        }
        if (StaticApplication.appConfig.has("loginTypeList")) {
            try {
                JSONArray jsonArray = StaticApplication.appConfig.getJSONArray("loginTypeList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object type = jsonArray.get(i);
                    loginType.add(type.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (StaticApplication.appConfig.has("defaultPrompt")) {
            try {
                hint = StaticApplication.appConfig.getString("defaultPrompt");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (StaticApplication.appConfig.has("needNewDevice")) {
            try {
                String value = StaticApplication.appConfig.getString("needNewDevice");
                // Only the exact string "true" enables this, so "TRUE" or "yes" leave it false.
                needNewDevice = "true".equals(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (StaticApplication.appConfig.has("additionalProjectParams")) {
            try {
                JSONObject jsonObject = StaticApplication.appConfig.getJSONObject("additionalProjectParams");
                if (jsonObject != null) {
                    // A missing PW_COUNT throws, and the catch below keeps pwCount at 0.
                    pwCount = jsonObject.getInt("PW_COUNT");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs last, after the top-level options. It takes the config as a parameter rather than
        // reading the static field again.
        initFunctionConfig(StaticApplication.appConfig);
    }

    private void initFunctionConfig(JSONObject jsonObject) {
        try {
            // funcModule is fetched without a has check, so a config that lacks it throws here and
            // all four switches keep their defaults.
            JSONObject jsonObject1 = jsonObject.getJSONObject("funcModule");
            if (jsonObject1 != null) {
                JSONObject jsonObject2 = jsonObject1.getJSONObject("ACComponentLogin");
                if (jsonObject2 != null) {
                    if (jsonObject2.has("verificationCode")) {
                        // These reads run in order inside one try. If register holds a non-boolean
                        // value, verificationCode keeps its new value while register, forgetPwd
                        // and forgetPwdType stay at their defaults.
                        verificationCode = jsonObject2.getBoolean("verificationCode");
                    }
                    if (jsonObject2.has("register")) {
                        register = jsonObject2.getBoolean("register");
                    }
                    if (jsonObject2.has("forgetPwd")) {
                        forgetPwd = jsonObject2.getBoolean("forgetPwd");
                    }
                    if (jsonObject2.has("forgetPwdType")) {
                        forgetPwdType = jsonObject2.getString("forgetPwdType");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<String> getLoginType() {
        // Returns the stored list itself, so changes a caller makes show up in later calls.
        return loginType;
    }

    public String getHint() {
        return hint;
    }

    public boolean isNeedNewDevice() {
        return needNewDevice;
    }

    public boolean isVerificationCode() {
        return verificationCode;
    }

    public boolean isRegister() {
        return register;
    }

    public boolean isForgetPwd() {
        return forgetPwd;
    }

    public String getForgetPwdType() {
        return forgetPwdType;
    }

    public int getPwCount() {
        return pwCount;
    }

    /**
     * The only setter, so callers can replace the configured count after the object is built.
     */
    public void setPwCount(int pwCount) {
        this.pwCount = pwCount;
    }
}
