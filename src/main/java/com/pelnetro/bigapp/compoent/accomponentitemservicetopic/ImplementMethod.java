/*
 * Opens the category topic screen for a given id; both launch methods build the same explicit
 * intent, with the id under the "id" extra, and start it from the passed context.
 */
package com.pelnetro.bigapp.compoent.accomponentitemservicetopic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.compoent.accomponentitemservicetopic.view.CategoryTopicActivity;

public class ImplementMethod {

    public void onReceiveConfigData(Context context, RouterCallback<View> callback, String componentConfig){

    }

    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {

    }

    public void updateData(String instanceId){

    }

    /**
     * 使用方式
     */
    public void startActivity(Context context,String id){
        Intent intent = new Intent(context, CategoryTopicActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    /**
     * 使用方式
     */
    public void startAction(Context context,String id){
        // Identical to startActivity, so either entry point gives the same result.
        Intent intent = new Intent(context, CategoryTopicActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

}
