/*
 * Starts the QR-scan component. onCreate initializes the ZXing display settings, registers a
 * router stub for IntentBridge under this class's id, and waits for the application's base init to
 * read the scan-question flag. initFunctionConfig copies additionalProjectParams.need_scanquest
 * into NEED_SCANQUEST when it is present.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan;

import android.app.Application;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;
import com.pelnetro.common.StaticApplication;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Initializer extends ACComponentBase {
    /**
     * 设置标记 是否需要扫题 toggle
     */
    public static boolean NEED_SCANQUEST = true;

    @Override
    public void onCreate(Application application) {
        //初始化二维码功能
        ZXingLibrary.initDisplayOpinion(application);
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
        StaticApplication.addOnApplicationInitListener(
                new StaticApplication.OnApplicationInitListener() {
                    @Override
                    public void onBaseInit(JSONObject jsonObject) {
                        // Reads StaticApplication.appConfig rather than the JSON passed to this
                        // callback.
                        initFunctionConfig(StaticApplication.appConfig);
                    }

                    @Override
                    public void onThirdInit(JSONArray jsonObject) {

                    }
                });
    }

    public static void initFunctionConfig(JSONObject jsonObject) {
        try {
            // With org.json, getJSONObject throws when the key is missing or is not an object, and
            // getBoolean throws when the value is neither a boolean nor a "true"/"false" string.
            // Both cases land in the catch and leave NEED_SCANQUEST at its previous value, which
            // is true by default.
            JSONObject additionalParams = jsonObject.getJSONObject("additionalProjectParams");
            if(additionalParams!=null && additionalParams.has("need_scanquest")){
                NEED_SCANQUEST = additionalParams.getBoolean("need_scanquest");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
