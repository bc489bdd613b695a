/*
 * Registers this component's IntentBridge service stub with the router when the application is
 * created, identified by getId(Initializer.class). It then sets initSuccess once the router
 * reports that all components are initialized.
 */
package com.pelnetro.bigapp.component.accomponentstart;

import android.app.Application;
import android.content.Context;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;

public class Initializer extends ACComponentBase {
    /**
     * Stays false until onAllInitialized runs; being static, it can be read without an instance.
     */
    public static boolean initSuccess = false;

    @Override
    public void onCreate(final Application application) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
    }

    @Override
    public void onAllInitialized(Context context) {
        super.onAllInitialized(context);

        initSuccess = true;
    }
}
