/*
 * Registers this component with the router under its own id, then waits for the application's
 * third-party init callback to set up crash reporting. The callback passes the config array to
 * initThirdConfig, which walks each entry and starts Bugly for entries typed "bugly" or
 * "ACComponentBugly". initBugly builds an upload strategy from the app channel and the current
 * process, resolves the app id, initialises CrashReport and installs a global reporter that
 * forwards caught exceptions to BuglyUtils.
 */
package com.pelnetro.bigapp.component.accomponentbugly;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;
import com.pelnetro.bigapp.component.accomponentbugly.utils.BuglyUtils;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.exception.IBugReporter;
import com.pelnetro.common.utils.MetaDataUtils;
import com.pelnetro.common.utils.StringUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Initializer 为组件初始化处理类
 */
public class Initializer extends ACComponentBase {

    /**
     * 初始化方法处理
     *
     * @param application  应用上下文
     */
    @Override
    public void onCreate(final Application application) {
        // The stub's module id comes from getId on this class, so the router resolves this
        // component by that id.
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return Initializer.this.getId(Initializer.class);
            }
        });

        // Nothing is initialised at onCreate itself; Bugly starts only when the application
        // delivers its third-party config.
        StaticApplication.addOnApplicationInitListener(new StaticApplication.OnApplicationInitListener() {

            @Override
            public void onBaseInit(JSONObject config) {

            }

            @Override
            public void onThirdInit(JSONArray config) {
                initThirdConfig(application.getApplicationContext(),config);
            }
        });
    }

    private static void initThirdConfig(Context context, JSONArray thirdConfigArray) {
        // A null array means there is no third-party config, so nothing is initialised.
        if (thirdConfigArray == null) {
            return;
        }
        int len = thirdConfigArray.length();
        for (int i = 0; i < len; i++) {
            // Each entry is handled on its own, so an entry that is not an object is logged and
            // skipped while later entries still run.
            try {
                JSONObject jo = thirdConfigArray.getJSONObject(i);
                initThirdConfig(context, jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void initThirdConfig(Context context, JSONObject jo) {
        // A missing type yields "", which matches no case and is ignored; two matching entries
        // would initialise Bugly twice.
        String type = StaticApplication.getString(jo,"type","");
        switch (type) {
            case "bugly":
                initBugly(context, jo);
                break;
            case "ACComponentBugly":
                initBugly(context, jo);
                break;
        }
    }

    private static void initBugly(Context context, JSONObject jo) {
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // The channel comes from manifest metadata, falling back to a fixed default when the key
        // is absent.
        String channel = MetaDataUtils.getAppMetaDataString(context, "UMENG_CHANNEL", "citizencloud");
        strategy.setAppChannel(channel);
        // Only the main process uploads, e.g. a process named with a ":push" suffix differs from
        // the package name and does not; an unreadable name counts as main.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        String appId = StaticApplication.getString(jo,"appId","");
        // "appId" wins, "buglyAppId" is read only when it is empty, and both missing leave an
        // empty id.
        if (StringUtil.isEmpty(appId)) {
            appId = StaticApplication.getString(jo, "buglyAppId", "");
        }
        boolean isDebug = false;
        CrashReport.initCrashReport(context, appId, isDebug, strategy);
        // Replaces the shared reporter, so exceptions posted through BugReporter go to Bugly
        // without user data.
        BugReporter.getInstance().setIBugReporter(new IBugReporter() {
            @Override
            public void postException(Exception e) {
                BuglyUtils.postException(e);
            }
        });
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the NUL-padded process name; trim strips those trailing NULs because
            // they fall below the space character.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
