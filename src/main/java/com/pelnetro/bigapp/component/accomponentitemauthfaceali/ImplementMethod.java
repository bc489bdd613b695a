/*
 * Router-side implementation of the face-verification component. Each method is reached through an
 * IntentBridge route and forwards to PersonalAuthApi or AliAuthUtils. getView and updateData do
 * nothing, and onReceiveConfigData hands the config string to ComponentConfigLoader. The two
 * startAuth overloads log their arguments and open the personal auth flow for the given status.
 * The validate and face methods cast the context to Activity and call AliAuthUtils.validateAuth.
 * No method here invokes its RouterCallback, and startAuth does not pass requestCode on.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceali;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.api.PersonalAuthApi;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.utils.AliAuthUtils;
import com.pelnetro.common.data.ComponentConfigLoader;

public class ImplementMethod
{
    public void getView(Context context, RouterCallback<Fragment> callback, String id)
    {
    }

    public void onReceiveConfigData(Context context,RouterCallback<View> callback,String componentConfig)
    {
        Log.i("ACComponentCarousel",
                "onReceiveConfigData componentConfig: "+componentConfig);
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    public void updateData(String id)
    {

    }

    public void startAuth(Activity activtity, RouterCallback<Boolean> callback, int authStatus,int requestCode){
        // Logs whether each argument is null (true or false), not its value.
        Log.e("sesameAuth","activtity="+(activtity==null));
        Log.e("sesameAuth","callback="+(callback==null));
        Log.e("sesameAuth","authStatus="+authStatus);
        Log.e("sesameAuth","requestCode="+requestCode);
        PersonalAuthApi.openPersonalAuth(activtity, authStatus);
    }

    public void startAuth(Context context, RouterCallback<Boolean> callback, int authStatus,int requestCode){
        Log.e("sesameAuth","context="+(context==null));
        Log.e("sesameAuth","callback="+(callback==null));
        Log.e("sesameAuth","authStatus="+authStatus);
        Log.e("sesameAuth","requestCode="+requestCode);
        // Same flow as the Activity overload; only the declared type of the first argument
        // differs.
        PersonalAuthApi.openPersonalAuth(context, authStatus);
    }

    public void startValidateAuth(Context context, RouterCallback<Boolean> callback
            , String userName, String cardCode, int requestCode){

        // The cast throws ClassCastException unless context is an Activity, for example when given
        // an application context.
        AliAuthUtils.validateAuth((Activity)context, userName, cardCode, requestCode);
    }

    /**
     * Face check of the signed-in user: no name or idCard is sent, so the user endpoint is used.
     * callback is not used.
     */
    public void startFaceAuth(Context context, RouterCallback<Boolean> callback, int requestCode){
        AliAuthUtils.validateAuth((Activity)context, null, null, requestCode);
    }

    public void startfaceAuth(Context context, RouterCallback<Boolean> callback
            , String userName, String cardCode,long startTimeStamp, long endTimeStamp, int requestCode){

        // Unlike startValidateAuth, this call uses the overload that also takes the start and end
        // timestamps and a fixed true flag.
        AliAuthUtils.validateAuth((Activity)context, userName, cardCode,startTimeStamp,endTimeStamp,true, requestCode);
    }
}
