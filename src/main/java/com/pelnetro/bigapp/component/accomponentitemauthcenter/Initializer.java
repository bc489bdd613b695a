/*
 * Registers the auth-center component with the router; the stub's initModule supplies the
 * component id. It also subscribes to application initialisation so that the base config's
 * funcModule.ACComponentItemAuthCenter.style is saved to AUTH_CENTER_STYLE.
 * ImplementMethod.toAuthCenter later reads that preference to pick which auth screen to open.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter;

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
        // 该方法会返回组件id，请不要更改。
        return getId(Initializer.class);
      }
    });

    StaticApplication.addOnApplicationInitListener(
        new StaticApplication.OnApplicationInitListener() {
          @Override
          public void onBaseInit(JSONObject jsonObject) {
            // Uses the application context because this listener runs after onCreate returns and
            // only needs it for the preference write.
            initAuthCenterConfig(application.getApplicationContext(), jsonObject);
          }

          @Override
          public void onThirdInit(JSONArray jsonArray) {

          }
        });
  }

  /**
   * 实名认证style样式
   *
   * @param mContext
   * @param jsonObject
   */
  private void initAuthCenterConfig(Context mContext, JSONObject jsonObject) {
    // The org.json getters throw JSONException when a key is missing, so a config without
    // funcModule, the component entry or style skips the save and only prints the stack trace.
    try {
      JSONObject funcModule = jsonObject.getJSONObject("funcModule");
      if (funcModule != null) {
        JSONObject  authCenterModule = funcModule.getJSONObject(
            "ACComponentItemAuthCenter");
        if (authCenterModule != null){
          String style = authCenterModule.getString("style");
          // An empty style keeps whatever value was saved before.
          if (!TextUtils.isEmpty(style)) {
            SharedPreferencesUtil.save(mContext,"AUTH_CENTER_STYLE",style);
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

}
