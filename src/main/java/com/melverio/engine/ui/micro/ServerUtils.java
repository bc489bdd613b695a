/*
 * Passes a service-access request for the given app id to ServiceUtils unchanged.
 */
package com.melverio.engine.ui.micro;

import android.app.Activity;

import com.pelnetro.common.utils.ServiceUtils;

public class ServerUtils {

    public static void accessService(Activity context,String appid){
        ServiceUtils.accessService(context,appid);
    }
}
