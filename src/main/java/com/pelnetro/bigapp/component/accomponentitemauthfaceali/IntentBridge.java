/*
 * Router service interface that declares this component's callable routes. @RouterImp binds every
 * method to ImplementMethod. @RouterParam names the keys callers use to supply each argument.
 * Callback parameters carry no key, and requestCode additionally declares int.class as its type.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceali;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public abstract interface IntentBridge
  extends RouterService
{
  @RouterImp(impClass=ImplementMethod.class)
  @RouterUri({"method"})
  public abstract void getView(@RouterParam({"context"}) Context context, RouterCallback<View> callback, @RouterParam({"instanceId"}) String instanceId);
  
  @RouterImp(impClass=ImplementMethod.class)
  @RouterUri({"method"})
  public abstract void updateData(@RouterParam({"instanceId"}) String instanceId);
  
  /**
   * The callback is declared as a raw RouterCallback, while the implementation takes
   * RouterCallback<View>.
   */
  @RouterImp(impClass=ImplementMethod.class)
  @RouterUri({"method"})
  public abstract void onReceiveConfigData(@RouterParam({"context"}) Context context,RouterCallback callback,@RouterParam({"componentConfig"}) String componentConfig);

  /**
   * The two startAuth routes differ only in the key of the first argument, "activity" or
   * "context"; both end in PersonalAuthApi.openPersonalAuth.
   */
  @RouterImp(impClass=ImplementMethod.class)
  @RouterUri({"method"})
  public abstract void startAuth(@RouterParam({"activity"}) Activity activity,RouterCallback<Boolean> callback,@RouterParam({"authStatus"}) int authStatus,@RouterParam(type =int.class ,value={"requestCode"}) int requestCode);

  @RouterImp(impClass=ImplementMethod.class)
  @RouterUri({"method"})
  public abstract void startAuth(@RouterParam({"context"}) Context context,RouterCallback<Boolean> callback,@RouterParam({"authStatus"}) int authStatus,@RouterParam(type =int.class ,value={"requestCode"}) int requestCode);

  /**
   * Takes no name or idCard; the implementation sends null for both to AliAuthUtils.validateAuth.
   */
  @RouterImp(impClass=ImplementMethod.class)
  @RouterUri({"method"})
  public abstract void startFaceAuth(@RouterParam({"context"}) Context context, RouterCallback<Boolean> callback
                                     ,@RouterParam(type =int.class ,value={"requestCode"}) int requestCode);

  /**
   * The "name" and "idCard" keys bind to userName and cardCode. The implementation casts the
   * context to Activity, so callers must pass an Activity.
   */
  @RouterImp(impClass=ImplementMethod.class)
  @RouterUri({"method"})
  public abstract void startValidateAuth(@RouterParam({"context"}) Context context, RouterCallback<Boolean> callback
                                        , @RouterParam({"name"}) String userName
                                        , @RouterParam({"idCard"}) String cardCode
                                        ,@RouterParam(type =int.class ,value={"requestCode"}) int requestCode);

  /**
   * Distinct from startFaceAuth by the lowercase f. The "startDate" and "endDate" keys carry long
   * timestamps that are forwarded unchanged to validateAuth.
   */
  @RouterImp(impClass=ImplementMethod.class)
  @RouterUri({"method"})
  public abstract void startfaceAuth(@RouterParam({"context"}) Context context, RouterCallback<Boolean> callback
                                     , @RouterParam({"name"}) String userName
                                     , @RouterParam({"idCard"}) String cardCode
                                     , @RouterParam({"startDate"}) long startTimeStamp
                                     , @RouterParam({"endDate"}) long endTimeStamp
                                     , @RouterParam(type =int.class ,value={"requestCode"}) int requestCode);
}
