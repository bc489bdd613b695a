/*
 * Checks two routes into the static configuration holders. The first is the load from the
 * app_config asset done at application start. The second is a direct initBaseConfig call with a
 * minimal object. The first test compares the URL builders, the base-params values and the flags
 * with the server base URL and the asset. It then walks the asset's moduleList recursively and
 * asks ModuleManager for each instanceId. The second test shows which settings fall back to code
 * defaults when the object names only a base URL and one flag.
 */
package com.pelnetro.common;

import android.app.Application;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.BaseParamsInits;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.testsupport.ServerTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * At start the manager component loads assets/app_config.json and its values reach
 * StaticApplication, CommonConfig, BaseParamsInits and ModuleManager.
 */
public class AppConfigTest extends ServerTestBase {

    @Test
    public void start_loadsAppConfigIntoStaticApplicationCommonConfigAndModuleManager() throws Exception {
        String baseUrl = server.baseUrl();
        // The service URL must be the test server's base URL. getUrl joins a bare path with a
        // slash, so tongplatform/x becomes baseUrl/tongplatform/x. getBathAuthUrl is given a path
        // that already starts with one.
        assertEquals(baseUrl, CommonConfig.getServiceUrl());
        assertEquals(baseUrl + "/tongplatform/x", CommonConfig.getUrl("tongplatform/x"));
        assertEquals(baseUrl + "/auth-api/code", CommonConfig.getBathAuthUrl("/auth-api/code"));
        assertEquals(baseUrl + "/h5/a.html", CommonConfig.getH5Url("a.html"));
        assertEquals("TONGPLATFORM", BaseParamsInits.getAppId());
        assertEquals("330100", BaseParamsInits.getSiteAreaCode());
        assertEquals("T=TONGPLATFORM", CommonConfig.H5_T_CONFIG);
        assertTrue(CommonConfig.customerMode);
        assertFalse(CommonConfig.watermark);
        assertFalse(CommonConfig.vpnSetting);
        assertEquals("城市通", StaticApplication.getAppName());

        // thirdConfig {name: {...}} becomes an array of {type: name, ...}, umeng always present
        JSONArray thirdConfig = StaticApplication.appConfig.getJSONArray("thirdConfig");
        // The entry stays null if no type matches, and the getString below then fails with a
        // NullPointerException. If several entries match, the last one wins.
        JSONObject umeng = null;
        for (int i = 0; i < thirdConfig.length(); i++) {
            if ("umeng".equals(thirdConfig.getJSONObject(i).getString("type"))) {
                umeng = thirdConfig.getJSONObject(i);
            }
        }
        assertEquals("YOUR_UMENG_APP_KEY", umeng.getString("appId"));

        // every moduleList entry of the asset, nested ones too, is stored by its instanceId
        Application app = RuntimeEnvironment.getApplication();
        // Reads the raw asset instead of StaticApplication.appConfig, so the expected moduleIds
        // come from the file itself.
        String asset = new String(readAll(app.getAssets().open("app_config.json")), StandardCharsets.UTF_8);
        assertModulesStored(new JSONObject(asset).getJSONArray("moduleList"));
    }

    private static void assertModulesStored(JSONArray moduleList) throws Exception {
        for (int i = 0; i < moduleList.length(); i++) {
            JSONObject entry = moduleList.getJSONObject(i);
            // Each stored value is a JSON string whose moduleId must equal the asset entry's
            // moduleId.
            String stored = ModuleManager.getConfigStr(entry.getString("instanceId"));
            assertEquals(entry.getString("moduleId"), new JSONObject(stored).getString("moduleId"));
            if (entry.has("moduleList")) {
                // Recursion covers nested moduleList arrays at any depth.
                assertModulesStored(entry.getJSONArray("moduleList"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        // try-with-resources closes the asset stream even when a read throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream. Given a non-empty buffer it never returns
            // 0, so the > 0 test ends the loop only at end of stream.
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void missingFlags_takeTheCodeDefaults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only baseUrl and watermark are given, and watermark as the string "true". Every other
        // value checked below must come from the code's defaults.
        JSONObject config = new JSONObject("{\"appconfig\":{\"baseUrl\":\"" + server.baseUrl() + "\",\"watermark\":\"true\"}}");
        StaticApplication.initBaseConfig(app, config);

        // The string "true" must still switch watermark on.
        assertTrue(CommonConfig.watermark);
        assertTrue(CommonConfig.customerMode);
        // With the keys absent, the password type falls back to md5 and the app type to 1.
        assertEquals("md5", CommonConfig.getLoginPwdSecretType());
        assertEquals("1", CommonConfig.getAppType());
        assertEquals("T=TONGPLATFORM", CommonConfig.H5_T_CONFIG);
        assertEquals("", CommonConfig.getH5Url("a.html"));
    }
}
