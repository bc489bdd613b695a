/*
 * Creates the app's components from XML and gives them empty lifecycle hooks to override.
 * getComponents walks the parser in document order, creates each declared class by reflection,
 * records class name to id in a shared static map and returns id/object pairs, logging and leaving
 * out any that fail. getId(Class) reads that map, and the static getId(String) strips trailing
 * digits from an instance id.
 */
package com.melverio.router;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 组件基类
 * 每个组件在res/xml/component.xml中以 &lt;component id="模块id" class="Initializer类名"/&gt; 声明，
 * 应用启动时按声明顺序创建，并转发Application的生命周期。
 */
public abstract class ACComponentBase {

    private static final String TAG = "ACComponentBase";
    private static final String TAG_COMPONENT = "component";
    private static final String ATTR_ID = "id";
    private static final String ATTR_CLASS = "class";

    /**
     * 组件类名 -> 组件id
     */
    private static final HashMap<String, String> sComponentIds = new HashMap<>();

    public void attachBaseContext(Context context) {
    }

    public void onCreate(Application application) {
    }

    public void onAllInitialized(Context context) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }

    /**
     * 组件在component.xml中声明的id
     */
    public String getId(Class<?> componentClass) {
        // Looks up Class.getName(), the same string stored from the class attribute; null for a
        // class getComponents never created.
        return sComponentIds.get(componentClass.getName());
    }

    /**
     * 实例id(如配置中的ACComponentTabbarContainer0)对应的组件id：去掉末尾的序号
     */
    public static String getId(String id) {
        // Null or empty ids come back unchanged.
        if (TextUtils.isEmpty(id)) {
            return id;
        }
        int end = id.length();
        // Trims trailing digits only: ACComponentTabbarContainer0 has length 27, end stops at 26,
        // giving ACComponentTabbarContainer; digits inside, as in Tab2Bar, stay.
        while (end > 0 && Character.isDigit(id.charAt(end - 1))) {
            end--;
        }
        return id.substring(0, end);
    }

    /**
     * 读取组件声明，按顺序创建组件对象；无法创建的组件记录日志后跳过
     */
    public static ArrayList<ComponentEntity> getComponents(XmlResourceParser parser) {
        ArrayList<ComponentEntity> components = new ArrayList<>();
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && TAG_COMPONENT.equals(parser.getName())) {
                    String id = parser.getAttributeValue(null, ATTR_ID);
                    String className = parser.getAttributeValue(null, ATTR_CLASS);
                    try {
                        // Needs a public no-arg constructor; a missing or null class name, a
                        // non-ACComponentBase class or a throwing constructor lands in the catch
                        // below.
                        ACComponentBase obj = (ACComponentBase) Class.forName(className).newInstance();
                        // Recorded only after creation succeeds; a class declared twice keeps the
                        // later id but appears twice in the list.
                        sComponentIds.put(className, id);
                        components.add(new ComponentEntity(id, obj));
                    } catch (Exception e) {
                        Log.e(TAG, "组件" + id + "创建失败：" + className, e);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "component.xml读取失败", e);
        } finally {
            // Closed on every path, including after errors.
            parser.close();
        }
        return components;
    }

    public static class ComponentEntity {
        private String id;
        private ACComponentBase componentObj;

        public ComponentEntity(String id, ACComponentBase componentObj) {
            this.id = id;
            this.componentObj = componentObj;
        }

        public String getId() {
            return id;
        }

        public ACComponentBase getComponentObj() {
            return componentObj;
        }
    }
}
