/*
 * Boots the settings component. It registers a router ServiceStub for IntentBridge and waits for
 * the app's base config JSON. When that JSON arrives through onBaseInit, settings under funcModule
 * are copied into static fields of SettingConfig. A key is copied only when it is present and its
 * text is non-empty, so missing or empty keys leave SettingConfig's existing values as they are.
 * Until the config arrives, SettingConfig keeps whatever values it started with.
 */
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

public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(final Application application) {
        // The stub's module id comes from getId(Initializer.class), which ties the IntentBridge
        // routes to this component.
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
        // Config is applied only when the application later delivers onBaseInit, not during
        // onCreate itself.
        StaticApplication.addOnApplicationInitListener(new StaticApplication.OnApplicationInitListener() {
            @Override
            public void onBaseInit(JSONObject jsonObject) {
                // The application context is used rather than any Activity, so the parsing depends
                // on no screen's lifetime.
                initFunctionConfig(application.getApplicationContext(), jsonObject);
            }

            @Override
            public void onThirdInit(JSONArray jsonArray) {

            }
        });
    }

    private void initFunctionConfig(Context mContext, JSONObject jsonObject) {
        try {
            // getJSONObject throws JSONException when "funcModule" is missing or is not an object,
            // which jumps to the catch and leaves SettingConfig unchanged.
            JSONObject funcModule = jsonObject.getJSONObject("funcModule");
            if (funcModule != null) {
                // ACComponentItemSetting takes precedence, and ComponentItemSetting is read only
                // when the first key is absent or is not a JSON object.
                JSONObject settingModule = funcModule.optJSONObject("ACComponentItemSetting");
                if (settingModule == null) {
                    settingModule = funcModule.optJSONObject("ComponentItemSetting");
                }
                if (settingModule != null) {
                    // After has() confirms the key, getString converts the stored value to text,
                    // so a JSON boolean true arrives as "true".
                    if (settingModule.has("readFromApp")) {
                        String readFromApp = settingModule.getString("readFromApp");
                        if (!TextUtils.isEmpty(readFromApp)) {
                            // The comparison is exact and case-sensitive: "true" or JSON true
                            // gives true, while "TRUE" or "yes" gives false, and an empty string
                            // leaves the flag untouched.
                            SettingConfig.readFromApp = "true".equals(readFromApp);
                        }
                    }

                    if (settingModule.has("logo")) {
                        String logo = settingModule.getString("logo");
                        if (!TextUtils.isEmpty(logo)) {
                            SettingConfig.logo = logo;
                        }
                    }

                    // Values are not trimmed, so a name of a single space is non-empty and still
                    // replaces the existing value.
                    if (settingModule.has("name")) {
                        String name = settingModule.getString("name");
                        if (!TextUtils.isEmpty(name)) {
                            SettingConfig.name = name;
                        }
                    }

                    // Each key is checked on its own, so an icon can be set without a logo and the
                    // reverse.
                    if (settingModule.has("icon")) {
                        String icon = settingModule.getString("icon");
                        if (!TextUtils.isEmpty(icon)) {
                            SettingConfig.icon = icon;
                        }
                    }

                    // Numeric values become text through getString, e.g. "version": 2 is stored as
                    // "2" and 2.0 as "2.0".
                    if (settingModule.has("version")) {
                        String version = settingModule.getString("version");
                        if (!TextUtils.isEmpty(version)) {
                            SettingConfig.version = version;
                        }
                    }

                    if (settingModule.has("copyrightInfo")) {
                        String copyrightInfo = settingModule.getString("copyrightInfo");
                        if (!TextUtils.isEmpty(copyrightInfo)) {
                            SettingConfig.copyrightInfo = copyrightInfo;
                        }
                    }

                    if (settingModule.has("copyrightInfoValue")) {
                        String copyrightInfoValue = settingModule.getString("copyrightInfoValue");
                        if (!TextUtils.isEmpty(copyrightInfoValue)) {
                            SettingConfig.copyrightInfoValue = copyrightInfoValue;
                        }
                    }

                    if (settingModule.has("aboutUs")) {
                        String aboutUs = settingModule.getString("aboutUs");
                        if (!TextUtils.isEmpty(aboutUs)) {
                            SettingConfig.aboutUs = aboutUs;
                        }
                    }

                    // Unlike readFromApp, this value and the entries that follow are kept as raw
                    // strings, and whatever reads SettingConfig decides how to interpret them.
                    if (settingModule.has("clearCache")) {
                        String clearCache = settingModule.getString("clearCache");
                        if (!TextUtils.isEmpty(clearCache)) {
                            SettingConfig.clearCache = clearCache;
                        }
                    }

                    if (settingModule.has("checkUpdate")) {
                        String checkUpdate = settingModule.getString("checkUpdate");
                        if (!TextUtils.isEmpty(checkUpdate)) {
                            SettingConfig.checkUpdate = checkUpdate;
                        }
                    }


                    if (settingModule.has("accountSecurity")) {
                        String accountSecurity = settingModule.getString("accountSecurity");
                        if (!TextUtils.isEmpty(accountSecurity)) {
                            SettingConfig.accountSecurity = accountSecurity;
                        }
                    }


                    if (settingModule.has("feedback")) {
                        String feedback = settingModule.getString("feedback");
                        if (!TextUtils.isEmpty(feedback)) {
                            SettingConfig.feedback = feedback;
                        }
                    }

                    if (settingModule.has("changePhone")) {
                        String changePhone = settingModule.getString("changePhone");
                        if (!TextUtils.isEmpty(changePhone)) {
                            SettingConfig.changePhone = changePhone;
                        }
                    }

                    if (settingModule.has("changeLoginPassword")) {
                        String changeLoginPassword = settingModule.getString("changeLoginPassword");
                        if (!TextUtils.isEmpty(changeLoginPassword)) {
                            SettingConfig.changeLoginPassword = changeLoginPassword;
                        }
                    }


                    if (settingModule.has("setSecurePassword")) {
                        String setSecurePassword = settingModule.getString("setSecurePassword");
                        if (!TextUtils.isEmpty(setSecurePassword)) {
                            SettingConfig.setSecurePassword = setSecurePassword;
                        }
                    }


                    if (settingModule.has("gesturePassword")) {
                        String gesturePassword = settingModule.getString("gesturePassword");
                        if (!TextUtils.isEmpty(gesturePassword)) {
                            SettingConfig.gesturePassword = gesturePassword;
                        }
                    }


                    if (settingModule.has("fingerprintPassword")) {
                        String fingerprintPassword = settingModule.getString("fingerprintPassword");
                        if (!TextUtils.isEmpty(fingerprintPassword)) {
                            SettingConfig.fingerprintPassword = fingerprintPassword;
                        }
                    }


                    // If features holds a nested object or array, getString stores its JSON text
                    // rather than failing.
                    if (settingModule.has("features")) {
                        String features = settingModule.getString("features");
                        if (!TextUtils.isEmpty(features)) {
                            SettingConfig.features = features;
                        }
                    }


                    if (settingModule.has("accountCancel")) {
                        String accountCancel = settingModule.getString("accountCancel");
                        if (!TextUtils.isEmpty(accountCancel)) {
                            SettingConfig.accountCancel = accountCancel;
                        }
                    }


                    if (settingModule.has("fontSize")) {
                        String fontSize = settingModule.getString("fontSize");
                        if (!TextUtils.isEmpty(fontSize)) {
                            SettingConfig.fontSize = fontSize;
                        }
                    }


                    // No key depends on another, so the order of these blocks only matters when an
                    // exception stops the sequence early.
                    if (settingModule.has("forgetPwd")) {
                        String forgetPwd = settingModule.getString("forgetPwd");
                        if (!TextUtils.isEmpty(forgetPwd)) {
                            SettingConfig.forgetPwd = forgetPwd;
                        }
                    }

                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; any fields assigned before the failure keep their
            // new values, and the rest keep their existing values.
            e.printStackTrace();
        }
    }
}
