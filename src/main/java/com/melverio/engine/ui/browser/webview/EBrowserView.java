/*
 * Runs a micro-app page in a WebView and lets its script call native plugin objects. init()
 * creates each class in the plugin table by reflection, wraps it in a PluginBridge and registers
 * that bridge under the prefix plus its page name. When an app page finishes loading, the script
 * from getBridgeScript() builds window.acBridge and one stub object per bridge, and each stub
 * function ends in PluginBridge.exec(). exec() decodes the argument array, runs the plugin method
 * on the main thread and returns its result as text. callbackToJs() later reaches the page
 * functions that acBridge.call stored by id. The client that injects the script is installed by
 * init(), so pages loaded before init() get no stubs.
 */
package com.melverio.engine.ui.browser.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melverio.data.ACDataService;
import com.melverio.engine.AcWeEngine;
import com.melverio.engine.plugin.ACPluginBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 微应用的 WebView。init() 按插件表用反射创建插件，每个插件以 "__" + 名称 注册一个 PluginBridge；
 * 页面加载完成时注入脚本，定义 window.&lt;名称&gt;，其每个函数对应插件的一个 String[] 参数的公有方法：
 * 函数参数依次为字符串、对象(转 JSON)、函数(登记为回调 id)，返回值为方法结果的文本。
 * 插件用 callbackToJs(id, ...) 调用登记的函数。只有微应用自己的本地页面（已安装的包或 runner 目录）能调用插件。
 */
public class EBrowserView extends WebView {

    private static final String TAG = "EBrowserView";
    /**
     * The prefix is used both by addJavascriptInterface and by the lookup in acBridge.call, so
     * "uexFile" is reached as window.__uexFile; the two sides must agree.
     */
    public static final String BRIDGE_PREFIX = "__";

    /**
     * 页面对象名 -> 插件类
     */
    private static final Map<String, String> PLUGINS = new LinkedHashMap<>();

    static {
        // The insertion order of this LinkedHashMap sets the order in which plugins are created
        // and stubs are emitted; a class that cannot be loaded or built is skipped without
        // stopping the others.
        PLUGINS.put("acNative", "com.melverio.engine.plugin.PluginAc");
        PLUGINS.put("uexInterface", "com.selvono.plugin.corpluginface.ACPluginInterface");
        PLUGINS.put("uexImage", "com.selvono.plugin.corpluginimage.ACPluginImage");
        PLUGINS.put("uexStorage", "com.ac.plugin.acpluginstorage.ACPluginStorage");
        PLUGINS.put("uexDataBase", "com.ac.plugin.acplugindatabase.ACPluginSqlite");
        PLUGINS.put("uexFile", "com.ac.plugin.acpluginfile.ACPluginFile");
        PLUGINS.put("uexNetwork", "com.ac.plugin.acpluginnetwork.ACPluginNetwork");
        PLUGINS.put("uexAudio", "com.ac.plugin.acpluginaudio.ACPluginAudio");
        PLUGINS.put("uexVideo", "com.ac.plugin.acpluginvideo.ACPluginVideo");
        PLUGINS.put("uexInteractive", "com.ac.plugin.acpluginpayment.ACPluginInteractive");
        PLUGINS.put("uexMicroApp", "com.ac.plugin.acpluginmicroapp.ACPluginMicroApp");
    }

    /**
     * Set by the WebWindow constructor to the window that holds this view.
     */
    public WebWindow mWebWindow;
    /**
     * Maps a page name to its bridge; it is filled by init() and read by getBridgeScript() for the
     * names to expose.
     */
    private final Map<String, PluginBridge> mBridges = new LinkedHashMap<>();
    /**
     * Used by evaluateScript() to move a script onto the main thread when it is called from
     * another thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnEBrowserViewChangeListener mChangeListener;
    private ScrollInterface mScrollInterface;
    private int mAnimitionDuration;

    public EBrowserView(Context context) {
        super(context);
    }

    public EBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calling this again reapplies the settings and replaces both clients, but plugins are created
     * only while mBridges is still empty. For example, if every plugin failed the first time, the
     * next call tries all of them again.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only app pages get the stubs, while the listener below is told about every page,
                // app page or not.
                if (isAppPage(url)) {
                    evaluateScript(getBridgeScript());
                }
                if (mChangeListener != null) {
                    mChangeListener.onPageFinish();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // The text of each console message goes to the engine's IDE log before the default
                // handling.
                AcWeEngine.getInstance().sendIdeLog(getContext(), consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        if (mBridges.isEmpty()) {
            for (Map.Entry<String, String> entry : PLUGINS.entrySet()) {
                Object plugin = createPlugin(entry.getValue());
                if (plugin != null) {
                    PluginBridge bridge = new PluginBridge(plugin, this);
                    mBridges.put(entry.getKey(), bridge);
                    // For example, the entry "acNative" is exposed to the page as "__acNative".
                    addJavascriptInterface(bridge, BRIDGE_PREFIX + entry.getKey());
                }
            }
        }
    }

    /**
     * 微应用自己的页面：已安装的微应用包或 runner 目录下的本地文件
     */
    static boolean isAppPage(String url) {
        String root = "file://" + Environment.getExternalStorageDirectory() + File.separator;
        return url != null && (url.startsWith(root + ACDataService.MICRO_APP_ROOT + File.separator)
                || url.startsWith(root + AcWeEngine.RUNNER_ROOT));
    }

    /**
     * 插件构造为 (Context, EBrowserView)，PluginAc 为 (ACBrowserActivity, EBrowserView)
     */
    private Object createPlugin(String className) {
        // Takes the first public two-argument constructor whose first parameter accepts this
        // view's Context and whose second accepts this view. A constructor that asks for an
        // activity type therefore matches only when the view was built with such an activity. It
        // returns null when no constructor matches or when loading or construction throws.
        try {
            Class<?> cls = Class.forName(className);
            for (Constructor<?> constructor : cls.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 2 && types[0].isInstance(getContext()) && types[1].isInstance(this)) {
                    return constructor.newInstance(getContext(), this);
                }
            }
            Log.e(TAG, "no plugin constructor: " + className);
        } catch (Exception e) {
            Log.e(TAG, "plugin " + className, e);
        }
        return null;
    }

    private String getBridgeScript() {
        StringBuilder sb = new StringBuilder();
        // acBridge is defined only if it is missing, so its callback table and its id counter
        // (which starts at 1) persist across repeated injections on one page. call() turns each
        // argument into text: a function becomes a new id, a non-null object becomes JSON, and
        // anything else becomes String(v), so null arrives as the text "null".
        sb.append("(function(){if(!window.acBridge){var cbs={},seq=1;")
                .append("window.acBridge={callback:function(id,keep){var f=cbs[id];if(!keep){delete cbs[id];}")
                .append("if(f){f.apply(null,Array.prototype.slice.call(arguments,2));}},")
                .append("call:function(n,m,args){var a=[];for(var i=0;i<args.length;i++){var v=args[i];")
                .append("if(typeof v==='function'){var id=seq++;cbs[id]=v;a.push(String(id));}")
                .append("else if(v!==null&&typeof v==='object'){a.push(JSON.stringify(v));}else{a.push(String(v));}}")
                .append("return window['").append(BRIDGE_PREFIX).append("'+n].exec(m,JSON.stringify(a));}};}");
        for (Map.Entry<String, PluginBridge> entry : mBridges.entrySet()) {
            String name = entry.getKey();
            // An existing window object of that name is kept and only its method properties are
            // reassigned, so properties set by the page survive.
            sb.append("window.").append(name).append("=window.").append(name).append("||{};");
            for (String method : entry.getValue().getMethodNames()) {
                sb.append(name).append(".").append(method).append("=function(){return acBridge.call('")
                        .append(name).append("','").append(method).append("',arguments);};");
            }
        }
        sb.append("})();");
        return sb.toString();
    }

    /**
     * 执行页面脚本（可带 javascript: 前缀），可在任意线程调用
     */
    public void evaluateScript(String js) {
        // evaluateJavascript takes bare script, so a leading "javascript:" is removed; for
        // example, "javascript:f()" runs as "f()".
        final String script = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
        // WebView methods must run on the UI thread, so calls from other threads are posted
        // instead of run directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * 调用页面登记的回调：acBridge.callback(id, hasNext, args...)
     */
    public void callbackToJs(int callbackId, boolean hasNext, Object... args) {
        // For example, callbackToJs(3, false, "ok", 5) evaluates
        // acBridge.callback(3,false,"ok",5). With hasNext false the page deletes id 3, so later
        // calls with that id do nothing; with true the function stays registered for repeated
        // calls. The window.acBridge guard avoids a script error on pages that never received the
        // bridge.
        StringBuilder sb = new StringBuilder("if(window.acBridge){acBridge.callback(");
        sb.append(callbackId).append(",").append(hasNext);
        // An explicit null array adds no arguments beyond the id and the flag.
        if (args != null) {
            for (Object arg : args) {
                sb.append(",");
                if (arg == null) {
                    sb.append("null");
                } else if (arg instanceof Number || arg instanceof Boolean
                        || arg instanceof JSONObject || arg instanceof JSONArray) {
                    // These types are written as literals, because their toString output is valid
                    // JSON and so valid script.
                    sb.append(arg.toString());
                } else {
                    // Any other value goes in as a quoted JSON string, so quotes or line breaks
                    // inside it cannot end the literal.
                    sb.append(JSONObject.quote(arg.toString()));
                }
            }
        }
        sb.append(");}");
        evaluateScript(sb.toString());
    }

    public void setAnimitionDuration(int duration) {
        this.mAnimitionDuration = duration;
    }

    public void setEBrowserViewChangeListener(OnEBrowserViewChangeListener listener) {
        this.mChangeListener = listener;
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        this.mScrollInterface = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwards scroll positions to the custom listener after the WebView has handled the
        // scroll.
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    /**
     * 注册给页面的插件对象：exec(方法名, 参数的 JSON 数组) 在主线程调用插件方法并返回其结果的文本；
     * 当前页面不是微应用自己的页面时不调用，返回 null
     */
    public static class PluginBridge {

        private final Object mPlugin;
        private final EBrowserView mView;
        /**
         * Holds only methods declared by ACPluginBase or its subclasses that take exactly one
         * String[]; Object's methods are never exposed.
         */
        private final Map<String, Method> mMethods = new LinkedHashMap<>();

        PluginBridge(Object plugin, EBrowserView view) {
            this.mPlugin = plugin;
            this.mView = view;
            for (Method method : plugin.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (Modifier.isPublic(method.getModifiers()) && !Modifier.isStatic(method.getModifiers())
                        && types.length == 1 && types[0] == String[].class
                        && ACPluginBase.class.isAssignableFrom(method.getDeclaringClass())) {
                    mMethods.put(method.getName(), method);
                }
            }
        }

        /**
         * The names follow the order of Class.getMethods(), which the platform does not specify.
         */
        Iterable<String> getMethodNames() {
            return mMethods.keySet();
        }

        /**
         * The WebView calls this on its own background thread, so the plugin call is posted to the
         * main thread and awaited. It returns null for an unknown method, malformed JSON, a page
         * that is not an app page, a plugin exception, an interruption or a 10-second timeout.
         */
        @JavascriptInterface
        public String exec(String methodName, String argsJson) {
            final Method method = mMethods.get(methodName);
            if (method == null) {
                return null;
            }
            final String[] params;
            try {
                // A null argsJson counts as an empty array, so the method receives a zero-length
                // String[].
                JSONArray array = new JSONArray(argsJson == null ? "[]" : argsJson);
                params = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read as text; numbers become their digits, and a nested
                    // array or object becomes its JSON text.
                    params[i] = array.isNull(i) ? null : array.optString(i);
                }
            } catch (JSONException e) {
                Log.e(TAG, "exec " + methodName, e);
                return null;
            }
            Callable<Object> call = new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // The URL is read at call time on the main thread, where WebView requires it,
                    // so a page that has navigated away from app content gets null.
                    if (!isAppPage(mView.getUrl())) {
                        return null;
                    }
                    try {
                        // The array is wrapped so that it is passed as the single String[]
                        // argument instead of being spread as varargs.
                        return method.invoke(mPlugin, new Object[]{params});
                    } catch (InvocationTargetException e) {
                        Log.e(TAG, "exec " + method.getName(), e.getCause());
                        return null;
                    }
                }
            };
            try {
                Object result;
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    result = call.call();
                } else {
                    FutureTask<Object> task = new FutureTask<>(call);
                    new Handler(Looper.getMainLooper()).post(task);
                    // After a timeout the task stays queued, so the plugin method can still run
                    // later even though the page has already received null.
                    result = task.get(10, TimeUnit.SECONDS);
                }
                // For example, an Integer result of 5 reaches the page as the text "5", and a null
                // result reaches it as null.
                return result == null ? null : result.toString();
            } catch (Exception e) {
                Log.e(TAG, "exec " + methodName, e);
                return null;
            }
        }
    }

    public interface OnEBrowserViewChangeListener {
        /**
         * Called after every page load, once any bridge script has been submitted.
         */
        void onPageFinish();
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
