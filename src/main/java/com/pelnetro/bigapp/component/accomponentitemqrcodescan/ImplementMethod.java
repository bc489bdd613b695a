/*
 * Exposes the QR-scan component's router entry points: it hands component config to
 * ComponentConfigLoader, supplies the scan fragment for an instance id, opens the capture screen,
 * and builds a floating button that opens it. Results go back through RouterCallback, with code 0
 * for success.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.view.CaptureActivity;
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.view.CodeScanViewFragment;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.view.DragFloatActionButton;

/**
 * @描述: 接口实现类
 */
public class ImplementMethod {


    public void onReceiveConfigData(Context context, RouterCallback callback, String componentConfig) {
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        RouterCallback.Result<Fragment> result;

        try {
            // ModuleManager supplies the CodeScanViewFragment for this instance id. Any exception
            // becomes a result with code 1, its message and no fragment, so the callback is
            // reached in both cases.
            CodeScanViewFragment banner = ModuleManager.getModule(instanceId, CodeScanViewFragment.class);

            result = new RouterCallback.Result<Fragment>(0, null, banner);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
        }

        callback.callback(result);
    }

    public void startQrcodeActivity(RouterCallback callback, Activity context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        // The callback is registered under CaptureActivity's class name before the activity
        // starts, and the scan result comes back under CodeScanViewFragment.REQUEST_CODE.
        CaptureActivity.addRouterCallback(CaptureActivity.class.getName(), callback);
        context.startActivityForResult(intent, CodeScanViewFragment.REQUEST_CODE);
    }

    public void startQrcodeScan(RouterCallback callback, Context context){
        // Starts the capture screen without registering the callback and without a request code.
        CaptureActivity.startAction(context);
    }

    /**
     * 悬浮按钮，点击后扫码（同startQrcodeScan）
     */
    public void getHoverBtn(final Context context, RouterCallback<View> callback, String positionId) {
        DragFloatActionButton hoverBtn = new DragFloatActionButton(context);
        hoverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CaptureActivity.startAction(context);
            }
        });
        // The button is returned at once with code 0; positionId is not used.
        callback.callback(new RouterCallback.Result<View>(0, null, hoverBtn));
    }

}
