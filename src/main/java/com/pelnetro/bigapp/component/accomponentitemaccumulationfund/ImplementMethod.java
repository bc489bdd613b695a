/*
 * Implements IntentBridge by opening one activity per start method through an explicit Intent on
 * the given context: startAction opens AccmulationAllActivity, startFundAction
 * AccumulationRequestActivity and startLoanAction AccmulationContainActivity. The config, view and
 * update hooks are empty, and none of the methods invokes the RouterCallback it is given.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation.AccmulationAllActivity;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation.AccmulationContainActivity;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation.AccumulationRequestActivity;

public class ImplementMethod implements IntentBridge {
    /**
     * Does nothing with the config JSON, so a caller waiting on this callback never gets a result.
     */
    @Override
    public void onReceiveConfigData(Context context, RouterCallback callback, String configDataJson) {

    }

    @Override
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {

    }

    @Override
    public void updateData(String instanceId) {

    }

    /**
     * Returns as soon as the activity is started; the callback is left unused.
     */
    @Override
    public void startAction(Context context, RouterCallback routerCallback) {
        Intent intent = new Intent(context, AccmulationAllActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startFundAction(Context context, RouterCallback routerCallback) {
        Intent intent = new Intent(context, AccumulationRequestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startLoanAction(Context context, RouterCallback routerCallback) {
        Intent intent = new Intent(context, AccmulationContainActivity.class);
        context.startActivity(intent);
    }
}
