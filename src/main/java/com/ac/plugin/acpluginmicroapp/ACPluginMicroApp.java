/*
 * Lets a page in the embedded browser open a micro app by id and obtain an OAuth authorization
 * code. Each entry point takes a String array whose first element is a JSON object. openMicroApp
 * reads microAppId and passes it, with the plugin context, to ServerUtils.accessService. loginAuth
 * reads scope and clientId, asks OAuthApp for a code, and returns the code to the page through
 * callbackToJs on the callback id in the second element. Malformed JSON is printed and otherwise
 * ignored, so the page gets no answer.
 */
package com.ac.plugin.acpluginmicroapp;

import android.content.Context;

import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.EBrowserView;
import com.melverio.engine.ui.micro.ServerUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.module.oauth.OAuthApp;

import org.json.JSONException;
import org.json.JSONObject;

public class ACPluginMicroApp extends ACPluginBase{





    private String openDatabaseParamsId;



    /**
     * The context is cast to ACBrowserActivity, so passing any other Context type throws
     * ClassCastException at construction.
     */
    public ACPluginMicroApp(Context context, EBrowserView inParent) {
        super((ACBrowserActivity) context, inParent);
    }


    public void openMicroApp(String[] parm) {
        if (parm==null){
            return;
        }
        String json = parm[0];

        try {
            JSONObject object = new JSONObject(json);

            // A missing microAppId is not rejected here: optString returns an empty string and the
            // call to accessService still goes ahead.
            String microAppId = object.optString("microAppId");


            ServerUtils.accessService(mContext,microAppId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public void loginAuth(String[] parm) {
        if (parm==null){
            return;
        }

        // Without a second element there is no callback id to answer on, so the request is dropped
        // silently.
        if (parm.length>1){
            String callbackId = parm[1];

            String json = parm[0];

            try {
                JSONObject object = new JSONObject(json);

                String scope = object.optString("scope");

                String clientId= object.optString("clientId");



                OAuthApp oAuthApp = new OAuthApp(mContext,scope,clientId);



                oAuthApp.getCode(new AppHttpResultHandler() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);

                        String code  = result instanceof JsonPrimitive ? ((JsonPrimitive) result).getAsString() : result.toString();

                                // The callback id must be a decimal integer string for parseInt.
                                // The page receives the code text, without the JSON quotes.
                                callbackToJs(Integer.parseInt(callbackId),
                                        false, 0, code);

                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        // Business and system failures go to the base handler and never reach the
                        // page callback, so the page hears back only on success.
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        return super.onSysFail(allResult);
                    }
                });




            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }








    @Override
    protected boolean clean() {
        return true;
    }
}
