package com.pelnetro.bigapp.component.accomponentitemsetting;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;
import com.pelnetro.bigapp.component.accomponentitemsetting.config.SettingConfig;
import com.pelnetro.common.StaticApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Component entry point: it registers IntentBridge with the router and reads this component's
 * settings once the application finishes base init.
 */
public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(final Application application) {
        // The stub is registered under the id derived from Initializer.class.
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
        // Config is not read here but later, when the application reports base init with its JSON.
        StaticApplication.addOnApplicationInitListener(new StaticApplication.OnApplicationInitListener() {
            @Override
            public void onBaseInit(JSONObject jsonObject) {
                // The application context is passed so no Activity is held.
                initFunctionConfig(application.getApplicationContext(), jsonObject);
            }

            // Third-party init data is not used by this component.
            @Override
            public void onThirdInit(JSONArray jsonArray) {

            }
        });
    }

    /**
     * Copies keys from funcModule into static SettingConfig fields. A missing key or an empty
     * value keeps the current value. Everything is stored as text except readFromApp, which
     * becomes a boolean.
     */
    private void initFunctionConfig(Context mContext, JSONObject jsonObject) {
        try {
            // Throws JSONException when funcModule is absent or not an object. The catch below
            // then skips the whole config.
            JSONObject funcModule = jsonObject.getJSONObject("funcModule");
            if (funcModule != null) {
                // "ACComponentItemSetting" is preferred. "ComponentItemSetting" is read only when
                // the first is absent, and the two are never merged.
                JSONObject authCenter = funcModule.optJSONObject("ACComponentItemSetting");
                if (authCenter == null) {
                    authCenter = funcModule.optJSONObject("ComponentItemSetting");
                }
                if (authCenter != null) {
                    if (authCenter.has("readFromApp")) {
                        // getString turns non-string values to text, so a JSON true arrives as
                        // "true".
                        String readFromApp = authCenter.getString("readFromApp");
                        if (!TextUtils.isEmpty(readFromApp)) {
                            // Only the exact text "true" enables this; "TRUE", "1" or "yes" all
                            // set it to false.
                            SettingConfig.readFromApp = "true".equals(readFromApp);
                        }
                    }

                    // Each remaining key follows the same pattern of copying only when present and
                    // non-empty.
                    if (authCenter.has("logo")) {
                        String logo = authCenter.getString("logo");
                        if (!TextUtils.isEmpty(logo)) {
                            SettingConfig.logo = logo;
                        }
                    }

                    if (authCenter.has("name")) {
                        String name = authCenter.getString("name");
                        if (!TextUtils.isEmpty(name)) {
                            SettingConfig.name = name;
                        }
                    }

                    if (authCenter.has("icon")) {
                        String icon = authCenter.getString("icon");
                        if (!TextUtils.isEmpty(icon)) {
                            SettingConfig.icon = icon;
                        }
                    }

                    if (authCenter.has("version")) {
                        String version = authCenter.getString("version");
                        if (!TextUtils.isEmpty(version)) {
                            SettingConfig.version = version;
                        }
                    }

                    if (authCenter.has("copyrightInfo")) {
                        String copyrightInfo = authCenter.getString("copyrightInfo");
                        if (!TextUtils.isEmpty(copyrightInfo)) {
                            SettingConfig.copyrightInfo = copyrightInfo;
                        }
                    }

                    if (authCenter.has("copyrightInfoValue")) {
                        String copyrightInfoValue = authCenter.getString("copyrightInfoValue");
                        if (!TextUtils.isEmpty(copyrightInfoValue)) {
                            SettingConfig.copyrightInfoValue = copyrightInfoValue;
                        }
                    }

                    if (authCenter.has("aboutUs")) {
                        String aboutUs = authCenter.getString("aboutUs");
                        if (!TextUtils.isEmpty(aboutUs)) {
                            SettingConfig.aboutUs = aboutUs;
                        }
                    }

                    if (authCenter.has("clearCache")) {
                        String clearCache = authCenter.getString("clearCache");
                        if (!TextUtils.isEmpty(clearCache)) {
                            SettingConfig.clearCache = clearCache;
                        }
                    }

                    if (authCenter.has("checkUpdate")) {
                        String checkUpdate = authCenter.getString("checkUpdate");
                        if (!TextUtils.isEmpty(checkUpdate)) {
                            SettingConfig.checkUpdate = checkUpdate;
                        }
                    }


                    if (authCenter.has("accountSecurity")) {
                        String accountSecurity = authCenter.getString("accountSecurity");
                        if (!TextUtils.isEmpty(accountSecurity)) {
                            SettingConfig.accountSecurity = accountSecurity;
                        }
                    }


                    if (authCenter.has("feedback")) {
                        String feedback = authCenter.getString("feedback");
                        if (!TextUtils.isEmpty(feedback)) {
                            SettingConfig.feedback = feedback;
                        }
                    }

                    if (authCenter.has("changePhone")) {
                        String changePhone = authCenter.getString("changePhone");
                        if (!TextUtils.isEmpty(changePhone)) {
                            SettingConfig.changePhone = changePhone;
                        }
                    }

                    if (authCenter.has("changeLoginPassword")) {
                        String changeLoginPassword = authCenter.getString("changeLoginPassword");
                        if (!TextUtils.isEmpty(changeLoginPassword)) {
                            SettingConfig.changeLoginPassword = changeLoginPassword;
                        }
                    }


                    if (authCenter.has("setSecurePassword")) {
                        String setSecurePassword = authCenter.getString("setSecurePassword");
                        if (!TextUtils.isEmpty(setSecurePassword)) {
                            SettingConfig.setSecurePassword = setSecurePassword;
                        }
                    }


                    if (authCenter.has("gesturePassword")) {
                        String gesturePassword = authCenter.getString("gesturePassword");
                        if (!TextUtils.isEmpty(gesturePassword)) {
                            SettingConfig.gesturePassword = gesturePassword;
                        }
                    }


                    if (authCenter.has("fingerprintPassword")) {
                        String fingerprintPassword = authCenter.getString("fingerprintPassword");
                        if (!TextUtils.isEmpty(fingerprintPassword)) {
                            SettingConfig.fingerprintPassword = fingerprintPassword;
                        }
                    }


                    if (authCenter.has("features")) {
                        String features = authCenter.getString("features");
                        if (!TextUtils.isEmpty(features)) {
                            SettingConfig.features = features;
                        }
                    }


                    if (authCenter.has("accountCancel")) {
                        String accountCancel = authCenter.getString("accountCancel");
                        if (!TextUtils.isEmpty(accountCancel)) {
                            SettingConfig.accountCancel = accountCancel;
                        }
                    }


                    if (authCenter.has("fontSize")) {
                        String fontSize = authCenter.getString("fontSize");
                        if (!TextUtils.isEmpty(fontSize)) {
                            SettingConfig.fontSize = fontSize;
                        }
                    }


                    if (authCenter.has("forgetPwd")) {
                        String forgetPwd = authCenter.getString("forgetPwd");
                        if (!TextUtils.isEmpty(forgetPwd)) {
                            SettingConfig.forgetPwd = forgetPwd;
                        }
                    }

                }
            }
        } catch (JSONException e) {
            // Parsing stops at the first exception. Fields assigned before it keep their new
            // values and the rest keep their defaults.
            e.printStackTrace();
        }
    }
}
