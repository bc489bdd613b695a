/*
 * Serves router calls for the recommend image-text component by looking up its fragment in
 * ModuleManager by instance id. The three view getters hand the RouterCallback a Result: code 0
 * with the fragment on success, or code 1 with the exception message and no fragment when anything
 * throws. onReceiveConfigData and getCustomParamsView both pass a RecommendImageTextDTO to the
 * fragment through setConfigDto. The first parses it from JSON, and the second builds it from its
 * arguments.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto.RecommendImageTextDTO;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto.RecommendImageTextOptionsDTO;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.view.RecommendImageTextViewFragment;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod {
  public void getView(Context context, RouterCallback<Fragment> callBack, String instanceId) {
    RouterCallback.Result<Fragment> result;
    try {
      // Same lookup as getInstanceView. The callback fires once, after the try, whether the lookup
      // succeeded or threw.
      RecommendImageTextViewFragment fragment = ModuleManager.getModule(instanceId, RecommendImageTextViewFragment.class);
      result = new RouterCallback.Result<>(0, null, fragment);
    } catch (Exception e) {
      e.printStackTrace();
      result = new RouterCallback.Result<>(1, e.getMessage(), null);
    }
    callBack.callback(result);
  }

  public void getInstanceView(Context context, RouterCallback<android.support.v4.app.Fragment> callBack, String instanceId) {
    RouterCallback.Result<Fragment> result;
    try {
      RecommendImageTextViewFragment fragment = ModuleManager.getModule(instanceId, RecommendImageTextViewFragment.class);
      result = new RouterCallback.Result<>(0, null, fragment);
    } catch (Exception e) {
      e.printStackTrace();
      result = new RouterCallback.Result<>(1, e.getMessage(), null);
    }
    callBack.callback(result);

  }


  /**
   * There is no try block here, so an exception from the lookup or from updateData reaches the
   * caller.
   */
  public void updateData(String instanceId) {
    RecommendImageTextViewFragment fragment = ModuleManager.getModule(instanceId, RecommendImageTextViewFragment.class);
    fragment.updateData();
  }

  public void onReceiveConfigData(RouterCallback routerCallback, String componentConfig) {
    Log.d("ACComponentIndexTab", "onReceiveConfigData componentConfig: " + componentConfig);
    // The raw config goes to ComponentConfigLoader before it is parsed. The fragment is then
    // chosen by the instance id inside the JSON, not by a parameter.
    ComponentConfigLoader.handleAppConfig(componentConfig);
    RecommendImageTextDTO recommendServiceDTO = GsonUtil.jsonToBean(componentConfig, RecommendImageTextDTO.class);
    RecommendImageTextViewFragment fragment = ModuleManager.getModule(recommendServiceDTO.getInstanceId(), RecommendImageTextViewFragment.class);
    fragment.setConfigDto(recommendServiceDTO);
  }

  public void getCustomParamsView(Context context, RouterCallback<android.support.v4.app.Fragment> callBack, String instanceId, String positionId, int style) {
    RouterCallback.Result<Fragment> result;
    try {
      RecommendImageTextViewFragment fragment = ModuleManager.getModule(instanceId, RecommendImageTextViewFragment.class);
      // Builds the config from the arguments instead of from JSON: instanceId goes on the DTO, and
      // positionId and style go on its options object.
      RecommendImageTextDTO recommendImageTextDTO = new RecommendImageTextDTO();
      recommendImageTextDTO.setInstanceId(instanceId);
      RecommendImageTextOptionsDTO recommendImageTextOptionsDTO = new RecommendImageTextOptionsDTO();
      recommendImageTextOptionsDTO.setPositionId(positionId);
      recommendImageTextOptionsDTO.setStyle(style);
      recommendImageTextDTO.setOptions(recommendImageTextOptionsDTO);
      fragment.setConfigDto(recommendImageTextDTO);
      result = new RouterCallback.Result<>(0, null, fragment);
    } catch (Exception e) {
      e.printStackTrace();
      result = new RouterCallback.Result<>(1, e.getMessage(), null);
    }
    callBack.callback(result);

  }

}
