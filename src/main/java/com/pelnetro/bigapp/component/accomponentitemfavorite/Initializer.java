/*
 * Registers the favorites component with the router and hooks application start-up so that the
 * "range" value from the base configuration is saved as the FAVORITE_RANGE preference, which
 * ImplementMethod reads to choose which favorites screen to open.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(final Application application) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {

            @Override
            public String initModule() {
                // The registered stub identifies itself by the id that getId returns for this
                // class.
                return Initializer.this.getId(Initializer.class);
            }
        });

        StaticApplication.addOnApplicationInitListener(new StaticApplication.OnApplicationInitListener() {
            @Override
            public void onBaseInit(JSONObject jsonObject) {
                initFavoriteConfig(application.getApplicationContext(), jsonObject);
            }

            @Override
            public void onThirdInit(JSONArray jsonObject) {

            }
        });


    }


    private void initFavoriteConfig(Context mContext, JSONObject jsonObject) {
        try {
            // For {"funcModule":{"ACComponentItemFavorite":{"range":"x"}}} the value "x" is saved;
            // a missing key makes getJSONObject or getString throw JSONException, which is
            // printed, and an empty range likewise leaves any earlier saved value unchanged.
            JSONObject funcModule = jsonObject.getJSONObject("funcModule");
            if (funcModule != null) {
                JSONObject configStr = funcModule.getJSONObject("ACComponentItemFavorite");
                if (configStr != null) {
                    String range = configStr.getString("range");
                    if (!TextUtils.isEmpty(range)) {
                        SharedPreferencesUtil.save(mContext, "FAVORITE_RANGE", range);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
