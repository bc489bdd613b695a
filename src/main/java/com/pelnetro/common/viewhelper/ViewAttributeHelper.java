/*
 * Loads a JSON configuration that lists, for each screen class name, the view ids whose text
 * should scale, and keeps a global font multiple in shared preferences. init must run first: it
 * stores the application context, reads the saved multiple (default 1), and then parses the JSON
 * into a map from class name to ViewHelper lists. render(clazz, parent) runs every helper
 * registered for that class. setFontMultiple saves a new multiple and notifies a router subject so
 * screens can re-render. isValid is set only by a successful parse, and until then render and the
 * TextHelper scaling methods return early.
 */
package com.pelnetro.common.viewhelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.viewhelper.bean.TextAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ViewAttributeHelper {
    /**
     * Name of the configuration file that analyze reads through Utils.getJson.
     */
    private static final String FILE_NAME = "view_attribute.json";
    /**
     * Key of the subject notified when the multiple changes; listeners find it by this class's
     * name plus this key.
     */
    public static final String FONT_SIZE_UPDATE = "FONT_SIZE_UPDATE";
    /**
     * Shared-preferences key under which the multiple is saved.
     */
    private static final String FONT_MULTIPLE_TAG = "FONT_MULTIPLE_TAG";
    /**
     * Keyed by fully qualified class name, because render looks lists up with clazz.getName().
     * analyze appends to existing lists, so each further init call adds another helper for each
     * entry.
     */
    private static HashMap<String, List<ViewHelper>> data = new HashMap<>();
    public static boolean isValid = false;
    /**
     * Boxed and null until init runs; calling getFontMultiple before init unboxes null and throws
     * NullPointerException.
     */
    private static Float fontMultiple;

    private static Context context;

    private ViewAttributeHelper() {

    }

    public static void init(Context context) {
        // Keeping the application context, not the caller's context, ties this static reference to
        // the application's lifetime.
        ViewAttributeHelper.context = context.getApplicationContext();
        // The multiple is loaded before parsing, so it is set even when the JSON is missing or
        // fails to parse.
        initData();
        analyze();
    }

    private static void initData() {
        fontMultiple = (Float) SharedPreferencesUtil.get(context, FONT_MULTIPLE_TAG, 1f);
    }

    private static void analyze() {
        String json = Utils.getJson(FILE_NAME, context);
        // A missing or empty file leaves isValid false, which makes render and all text scaling do
        // nothing.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JsonObject jsonObject = GsonUtil.getJsonObject(json);
            // The root must hold an object under "text". Any failure is swallowed below and
            // isValid stays false, but entries added to data before the failure remain.
            JsonObject textJsonObject = jsonObject.getAsJsonObject("text");
            analyzeTextAttribute(textJsonObject);
            isValid = true;
        } catch (Exception e) {

        }

    }

    public static boolean isIsValid() {
        return isValid;
    }

    /**
     * 解析文本属性
     *
     * @param jsonObject text标签的
     */
    private static void analyzeTextAttribute(JsonObject jsonObject) {
        // Inside "text", the object is keyed by Utils.getClassName(TextHelper.class). Each of its
        // entries maps a screen class name to a TextAttribute JSON object.
        String tag = Utils.getClassName(TextHelper.class);
        JsonObject content = jsonObject.getAsJsonObject(tag);
        Iterator<Map.Entry<String, JsonElement>> iter = content.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = iter.next();
            String key = entry.getKey().toString();
            // toString on a JsonElement gives its JSON text, which is parsed again into the bean
            // below.
            String value = entry.getValue().toString();

            // The list is created the first time a class name is seen and reused after that.
            List<ViewHelper> viewHelpers = data.get(key);
            if (viewHelpers == null) {
                viewHelpers = new ArrayList<>();
                data.put(key, viewHelpers);
            }
            TextAttribute textAttribute = (TextAttribute) GsonUtil.jsonToBean(value, new TypeToken<TextAttribute>() {
            }.getType());
            TextHelper textHelper = new TextHelper();
            // Resolving the id names through conver needs the context that init stored before
            // analyze ran.
            textHelper.setTextAttribute(textAttribute);
            viewHelpers.add(textHelper);
        }
    }

    public static void setFontMultiple(float multiple) {
        // The in-memory value changes first, then it is saved, then listeners are told, so any
        // listener reading getFontMultiple sees the new multiple.
        fontMultiple = multiple;
        SharedPreferencesUtil.save(context, FONT_MULTIPLE_TAG, multiple);
        noticeAttributeModify();
    }

    public static void noticeAttributeModify(){
        Subject<String> subject = SubjectTable.getInstance().getSubject(ViewAttributeHelper.class.getName(), FONT_SIZE_UPDATE);
        // The result holds code 0 and empty strings; it only signals that the multiple changed.
        RouterCallback.Result result = new RouterCallback.Result(0, "", "");
        subject.notify(result);
    }

    public static float getFontMultiple() {
        return fontMultiple;
    }

    /**
     * Returns true when the class has a registered list, even an empty one. Returns false when
     * nothing is loaded or the class is not configured.
     */
    public static boolean render(Class clazz, View parent) {
        if (!isValid) {
            return false;
        }
        List<ViewHelper> viewHelpers = data.get(clazz.getName());
        if (viewHelpers != null) {
            for (int i = 0; i < viewHelpers.size(); i++) {
                ViewHelper viewHelper = viewHelpers.get(i);
                viewHelper.modifyStyle(parent);
            }
            return true;
        }
        return false;
    }

    /**
     * Does not check isValid; it only reports whether analyze added an entry for this class name.
     */
    public static boolean isContainAttribute(Class clazz) {
        return data.get(clazz.getName()) != null;
    }

    public static Context getContext() {
        return context;
    }
}
