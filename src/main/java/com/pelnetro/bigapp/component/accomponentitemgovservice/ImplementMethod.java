/*
 * Implements the IntentBridge calls that other components reach through the router for the
 * government service component. Config arrives in onReceiveConfigData, which hands it to
 * ComponentConfigLoader and attaches it to the FeatureFragment that ModuleManager returns for the
 * config's instance id. getView and updateData later fetch a FeatureFragment from ModuleManager by
 * id in the same way. Each start method opens one screen, and the fragment getters report through
 * the callback with code 0 and the fragment, or code 1 and the error message.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AffairsActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AffairsProcessQueryActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AffairsReservationActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AllDepartmentActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AllServiceListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.MyMatterListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.MyMatterListNewActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsBaseInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsInfoDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.SelectIdentityActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.SpecialTopicServiceActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.TopicServiceListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovConfigDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.FeatureFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.OfficeServiceFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.ServiceGuideFavoriteFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.qingdao.activity.ConvenientActivity;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

public class ImplementMethod implements IntentBridge{

    @Override
    public void onlineProcessing(Context context, String prdUnid, String declareObjUnid) {
        // Throws ClassCastException when context is not an Activity; several methods below make
        // the same cast, so they need an Activity context.
        OnlineAffairsBaseInfoActivity.startAction((Activity) context,prdUnid,declareObjUnid);
    }

    @Override
    public void onReceiveConfigData(Context context, RouterCallback callback, String componentConfig) {
        // The raw config goes to the shared loader first, then is parsed again as GovConfigDTO for
        // this component's fragment.
        ComponentConfigLoader.handleAppConfig(componentConfig);
        GovConfigDTO dto=GsonUtil.jsonToBean(componentConfig,GovConfigDTO.class);
        // getView and updateData look up FeatureFragment by id through this same getModule call.
        FeatureFragment featureFragment=ModuleManager.getModule(dto.getInstanceId(),FeatureFragment.class);
        featureFragment.setConfigDto(dto);
    }

    @Override
    public void getInstanceView(Context context, RouterCallback<Fragment> callback, String id) {
        RouterCallback.Result<Fragment> result;
        try {
            // Returns an OfficeServiceFragment for the id, unlike getView, which returns a
            // FeatureFragment.
            OfficeServiceFragment sm = ModuleManager.getModule(id, OfficeServiceFragment.class);
            result = new RouterCallback.Result<Fragment>(0,
                    null, sm);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>(1,
                    e.getMessage(), null);
        }

        // The callback runs once, with code 0 and the fragment on success, or code 1, the
        // exception message and null on any exception.
        callback.callback(result);
    }

    /**
     * 首页容器以getView?instanceId=取特色服务页，updateData刷新同一实例
     */
    @Override
    public void getView(Context context, RouterCallback<Fragment> callback, String id) {
        RouterCallback.Result<Fragment> result;
        try {
            FeatureFragment featureFragment = ModuleManager.getModule(id, FeatureFragment.class);
            result = new RouterCallback.Result<Fragment>(0, null, featureFragment);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    @Override
    public void startAffairsPage(Context context, RouterCallback<Boolean> callback,String declareObjectType,String deptCode) {

        AffairsActivity.startAction((Activity) context,declareObjectType,deptCode);

    }

    @Override
    public void startAffairsProgressPage(Context context, RouterCallback<Boolean> callback) {
        Intent intent=new Intent(context, AffairsProcessQueryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startOrderAffairsPage(Context context, RouterCallback<Boolean> callback) {
        // Opens the same screen as startAffairsPage, but with the fixed type "01" and no
        // department code.
        AffairsActivity.startAction((Activity) context,"01");
    }

    @Override
    public void startAffairsDetailPage(Context context, RouterCallback<Boolean> callback, String id) {
        Intent intent=new Intent((Activity) context,OnlineAffairsInfoDetailActivity.class);
        // forUser and serviceid are sent as empty strings; only infounid carries the given id.
        intent.putExtra("forUser","");
        intent.putExtra("infounid",id);
        intent.putExtra("serviceid","");
        ((Activity)context).startActivity(intent);
    }

    @Override
    public void startAllServicePage(Context context, RouterCallback<Boolean> callback,String userType,String legalForm,String themeValue,String deptValue,String areaServiceCode) {
        // areaServiceCode goes first in startAction's argument list, ahead of the activity.
        AllServiceListActivity.startAction(areaServiceCode, (Activity) context,userType,legalForm,themeValue,deptValue);
    }

    @Override
    public void startSpecialTopicServicePage(Context context, RouterCallback<Boolean> callback,String id,String areaServiceCode) {
        TopicServiceListActivity.startAction((Activity) context, id,areaServiceCode);
    }

    @Override
    public void startMyAffairsPage(Context context, RouterCallback<Boolean> callback) {
        // The new list screen takes no type, while the personal and enterprise variants below open
        // the older list with "01" or "02".
        MyMatterListNewActivity.startAction((Activity) context);
    }

    @Override
    public void startMyPersonalAffairsPage(Context context, RouterCallback<Boolean> callback) {
        MyMatterListActivity.startAction((Activity) context,"01");
    }

    @Override
    public void startMyEnterpriseAffairsPage(Context context, RouterCallback<Boolean> callback) {
        MyMatterListActivity.startAction((Activity) context,"02");
    }

    @Override
    public void startPage(Context context, RouterCallback<Boolean> callback) {
    }

    @Override
    public void startSelectIdentityPage(Context context, RouterCallback<Boolean> callback,String prdUnid,boolean isPre) {
        // isPre is forwarded unchanged to SelectIdentityActivity along with the item id.
        SelectIdentityActivity.startAction((Activity) context,prdUnid,isPre);
    }

    @Override
    public void startTopicServicePage(Context context, RouterCallback<Boolean> callback,int specialType, String areaServiceCode) {
        // specialType is an int here, unlike the string ids the other start methods take.
        SpecialTopicServiceActivity.startAction((Activity) context, specialType,areaServiceCode);
    }

    @Override
    public void startAreaDeptSearchPage(Context context, RouterCallback<Boolean> callback, String id) {
        Intent intent=new Intent(context, AllDepartmentActivity.class);
        // The id is sent under the extra key areaServiceCode, not under id.
        intent.putExtra("areaServiceCode",id);
        context.startActivity(intent);
    }

    @Override
    public void startDeptSearchPage(Context context, RouterCallback<Boolean> callback, String id) {
        // Both this and the department affair search below open AffairsReservationActivity with
        // the id; only the latter also sends a title, so this path puts no title extra on the
        // intent.
        Intent intent=new Intent(context, AffairsReservationActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    public void startDeptAffairSearchPage(Context context, RouterCallback<Boolean> callback, String id, String title) {
        Intent intent=new Intent(context, AffairsReservationActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    public void startServiceMattersPage(Context context, RouterCallback<Boolean> callback, String s) {

    }

    @Override
    public void updateData(String instanceId) {
        // Looks up the FeatureFragment by instance id the same way getView does and asks it to
        // refresh.
        FeatureFragment featureFragment=ModuleManager.getModule(instanceId,FeatureFragment.class);
        featureFragment.update();
    }

    @Override
    public void startConvenientActivity(Context context, RouterCallback<Boolean> callback) {
        Intent intent=new Intent(context,ConvenientActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void getFavoriteListView(Context context, RouterCallback<Fragment> callback) {
        RouterCallback.Result<Fragment> result;
        try {
            // A new favorites fragment is created on each call instead of being fetched from
            // ModuleManager, so no instance id is involved.
            ServiceGuideFavoriteFragment sm = ServiceGuideFavoriteFragment.createNew();
            result = new RouterCallback.Result<Fragment>(0, null, sm);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
        }

        callback.callback(result);
    }
}
