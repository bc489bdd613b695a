/*
 * Loads a list of component entries from an XML resource and forwards each application lifecycle
 * callback to every non-null entry's component object, in list order. attachBaseContext parses the
 * XML and calls each component's attachBaseContext first. onCreate then runs two passes: onCreate
 * on all components, and only after that onAllInitialized on all. The components field is the only
 * shared state: every invoke method reads it, and initXml replaces it and reruns the two creation
 * passes.
 */
package com.pelnetro;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.accomponentengin.R;
import com.melverio.router.ACComponentBase;

import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {


    /**
     * 所有的组件
     */
    private ArrayList<ACComponentBase.ComponentEntity> components = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Two separate passes, so by the time any component gets onAllInitialized, every component
        // in the list has finished onCreate.
        invokeOncreate();
        invokeOnAllInitialized();
    }

    public void initXml(){
        // Reparses the XML, which drops the previous entries, and runs only the creation passes;
        // the new entries never receive attachBaseContext.
        initComponentsFromXml();
        invokeOncreate();
        invokeOnAllInitialized();
    }

    @Override
    public void onTerminate() {
        // Super runs first and the components are told afterwards, the same order as the other
        // forwarded callbacks.
        super.onTerminate();
        invokeOnTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        invokeOnConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        invokeOnLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        invokeOnTrimMemory(level);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Parsing here rather than in onCreate fills the list at the earliest application
        // callback, so components see attachBaseContext before onCreate; the application itself,
        // not base, is passed on.
        initComponentsFromXml();
        invokeAttachBaseContext(this);
    }

    /**
     * 从xml获取组件信息
     */
    private void initComponentsFromXml() {
        XmlResourceParser xrp = getResources().getXml(R.xml.component);
        components = ACComponentBase.getComponents(xrp);
    }

    private void invokeOncreate() {
        if (components == null || components.size() == 0)
            return;
        for (ACComponentBase.ComponentEntity component : components) {
            if (component == null) {
                continue;
            }
            Log.i("aaaaaaaaaaaaaaaa", component.getComponentObj().getClass().getName());

            component.getComponentObj().onCreate(this);
        }
    }

    private void invokeOnAllInitialized() {
        if (components == null || components.size() == 0)
            return;
        for (ACComponentBase.ComponentEntity component : components) {
            if (component == null) {
                continue;
            }
            component.getComponentObj().onAllInitialized(this);
        }
    }

    private void invokeOnConfigurationChanged(Configuration newConfig) {
        if (components == null || components.size() == 0)
            return;
        for (ACComponentBase.ComponentEntity component : components) {
            if (component == null) {
                continue;
            }
            component.getComponentObj().onConfigurationChanged(newConfig);
        }
    }

    private void invokeOnLowMemory() {
        if (components == null || components.size() == 0)
            return;
        for (ACComponentBase.ComponentEntity component : components) {
            if (component == null) {
                continue;
            }
            component.getComponentObj().onLowMemory();
        }
    }

    private void invokeOnTerminate() {
        if (components == null || components.size() == 0)
            return;
        for (ACComponentBase.ComponentEntity component : components) {
            if (component == null) {
                continue;
            }
            component.getComponentObj().onTerminate();
        }
    }

    private void invokeOnTrimMemory(int level) {
        if (components == null || components.size() == 0)
            return;
        for (ACComponentBase.ComponentEntity component : components) {
            if (component == null) {
                continue;
            }
            component.getComponentObj().onTrimMemory(level);
        }
    }

    /**
     * Receives this application from attachBaseContext, after super.attachBaseContext has set the
     * base context.
     */
    private void invokeAttachBaseContext(Context base) {
        if (components == null || components.size() == 0)
            return;
        for (ACComponentBase.ComponentEntity component : components) {
            if (component == null) {
                continue;
            }
            component.getComponentObj().attachBaseContext(base);
        }
    }
}
