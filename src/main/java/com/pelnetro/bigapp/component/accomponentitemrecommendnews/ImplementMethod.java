/*
 * Router entry points for the recommended-news component, keyed by instance id. Configuration
 * arrives through onReceiveConfigData, which hands the parsed DTO to the classic fragment module,
 * stores the chosen style in shared preferences and prefetches the article categories. getView and
 * hiddenIsChanged later read that stored style, falling back to the module's raw config string, to
 * pick between the classic and the new fragment. They report the outcome to the router callback as
 * code 0 with the fragment, or code 1 with the exception message.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto.ArticleCategoryRcmdDTO;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto.RecommendNewsDTO;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto.RecommendNewsOptionsDTO;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.view.BaseRecommendNewsViewFragment;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.view.RecommendNewsListActivity;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.view.RecommendNewsViewFragment;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.view.RecommendNewsViewFragmentNew;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import java.util.List;

public class ImplementMethod {

  public void onReceiveConfigData(Context context, RouterCallback callback, String configData) {
    ComponentConfigLoader.handleAppConfig(configData);
    //解析配置数据，传递给视图类
    RecommendNewsDTO recommendNewsDTO = GsonUtil.jsonToBean(configData, RecommendNewsDTO.class);
    RecommendNewsViewFragment recommendNewsView = ModuleManager.getModule(recommendNewsDTO.getInstanceId(), RecommendNewsViewFragment.class);
    recommendNewsView.setConfigDto(recommendNewsDTO);
    RecommendNewsOptionsDTO options = recommendNewsDTO.getOptions();
    // Without options no style is stored, so getView later falls back to parsing the config string
    // again.
    if(null != options){
      int style = options.getStyle();
      // Style is saved per instance; getView and hiddenIsChanged read it for the same instance.
      SharedPreferencesUtil.save(context, "RECOMMEND_NEWS_STYLE" + recommendNewsDTO.getInstanceId(),style);
    }
    //执行业务逻辑
    initData(context,recommendNewsDTO);
  }

  /**
   * Prefetch only, returning early on a null context or missing options. isLoadCache is false and
   * the handler ignores the list, so the lasting effect is the page cache entry the API writes for
   * this position, which later cached loads can read.
   */
  private void initData(Context mContext, RecommendNewsDTO configDto) {
    if (mContext == null)
      return;
    if (configDto == null || configDto.getOptions() == null) {
      return;
    }

    AppRecommendNewsAPI appRecommendNewsAPI = AppRecommendNewsAPI.getInstance(CommonConfig.getServiceUrl());

    appRecommendNewsAPI.getData(mContext, false, configDto.getOptions().getPositionId(), configDto.getInstanceId(), new AppResultHandler<List<ArticleCategoryRcmdDTO>>() {

      @Override
      public void onSuccess(List<ArticleCategoryRcmdDTO> list) {

      }

    });
  }

  public void startMoreAction(Context context, RouterCallback<Boolean> callback, String categoryId, String categoryName) {

    RecommendNewsListActivity.startAction((Activity) context, categoryId,categoryName);
  }

  public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
    RouterCallback.Result<Fragment> result;
    try {
      // -1 means no style was saved for this instance, for example before onReceiveConfigData has
      // run. Style 2 selects RecommendNewsViewFragmentNew, and any other value selects
      // RecommendNewsViewFragment, including a config without options, which stays at -1.
      int optionsStyle =(int) SharedPreferencesUtil.get(context,"RECOMMEND_NEWS_STYLE" + instanceId,-1);
      if(optionsStyle == -1){
        RecommendNewsDTO recommendNewsDTO = GsonUtil.jsonToBean(ModuleManager.getConfigStr(instanceId), RecommendNewsDTO.class);
        RecommendNewsOptionsDTO options;
        if(null != (options = recommendNewsDTO.getOptions())){
          optionsStyle = options.getStyle();
        }
      }
      BaseRecommendNewsViewFragment recommendNewsView;
      if(optionsStyle == 2){//新版
        recommendNewsView = ModuleManager.getModule(instanceId, RecommendNewsViewFragmentNew.class);
      }else {
        recommendNewsView = ModuleManager.getModule(instanceId, RecommendNewsViewFragment.class);
      }


      // Code 0 with no message signals success to the router. Any exception along the way, such as
      // an unparsable config, becomes code 1 with its message and a null fragment.
      result = new RouterCallback.Result<>(0, null, recommendNewsView);
    } catch (Exception e) {
      e.printStackTrace();
      result = new RouterCallback.Result<>(1, e.getMessage(), null);
    }
    callback.callback(result);
  }

  public void updateData(String instanceId) {
    BaseRecommendNewsViewFragment recommendNewsView = ModuleManager.getModule(instanceId, BaseRecommendNewsViewFragment.class);
    recommendNewsView.updateData();
  }

  public void hiddenIsChanged(Context context,RouterCallback<Fragment> callback,String instanceId,boolean isHidden) {
    BaseRecommendNewsViewFragment recommendNewsView;
    RouterCallback.Result<Fragment> result;
    try {
      // Same style resolution as getView, so both methods pick the same fragment variant for one
      // instance.
      int optionsStyle =(int) SharedPreferencesUtil.get(context,"RECOMMEND_NEWS_STYLE" + instanceId,-1);
      if(optionsStyle == -1){
        RecommendNewsDTO recommendNewsDTO = GsonUtil.jsonToBean(ModuleManager.getConfigStr(instanceId), RecommendNewsDTO.class);
        RecommendNewsOptionsDTO options;
        if(null != (options = recommendNewsDTO.getOptions())){
          optionsStyle = options.getStyle();
        }
      }

      if(optionsStyle == 2){//新版
        recommendNewsView = ModuleManager.getModule(instanceId, RecommendNewsViewFragmentNew.class);
      }else {
        recommendNewsView = ModuleManager.getModule(instanceId, RecommendNewsViewFragment.class);
      }
      // The visibility change is applied before the fragment is handed back in the result.
      recommendNewsView.setHidden(isHidden);
      result = new RouterCallback.Result<>(0, null, recommendNewsView);
    } catch (Exception e) {
      e.printStackTrace();
      result = new RouterCallback.Result<>(1, e.getMessage(), null);
    }
    callback.callback(result);
  }
}
