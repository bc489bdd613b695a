/*
 * Wraps one shared Gson instance for converting between JSON text or trees and Java objects. The
 * Object overloads of jsonToBean deserialize a JsonElement directly; any other object goes through
 * its toString and is parsed as text. getJsonObject and objectToJSON normalize their input to a
 * JsonObject, using null or an empty object when the result is not an object.
 */
package com.pelnetro.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil {

    /**
     * Gson instances are thread-safe, so this one default-configured instance is shared by every
     * call.
     */
    private static final Gson gson = new Gson();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        // This String overload catches nothing, so malformed JSON surfaces as Gson's
        // JsonSyntaxException.
        return gson.fromJson(json, clazz);
    }

    /**
     * JsonElement 直接转换，其它对象按 toString 的 json 转换
     */
    public static <T> T jsonToBean(Object json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        if (json instanceof JsonElement) {
            return gson.fromJson((JsonElement) json, clazz);
        }
        // Any non-element is round-tripped through toString, so this works only for objects whose
        // toString yields JSON text.
        return gson.fromJson(json.toString(), clazz);
    }

    public static <T> T jsonToBean(String json, Type type) {
        // Takes a Type, such as one from a Gson TypeToken, so generic targets like List<Foo> keep
        // their element type.
        return gson.fromJson(json, type);
    }

    public static <T> T jsonToBean(Object json, Type type) {
        if (json == null) {
            return null;
        }
        if (json instanceof JsonElement) {
            return gson.fromJson((JsonElement) json, type);
        }
        return gson.fromJson(json.toString(), type);
    }

    public static String getJsonStr(Object object) {
        return gson.toJson(object);
    }

    /**
     * 空串或不是 json 对象时返回 null
     */
    public static JsonObject getJsonObject(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            // Parse errors are caught below and also give null, so callers see one result for
            // blank, malformed and non-object input.
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static JsonObject objectToJSON(Object object) {
        if (object == null) {
            return new JsonObject();
        }
        if (object instanceof JsonObject) {
            return (JsonObject) object;
        }
        // A collection or primitive serializes to a non-object tree and so yields an empty
        // JsonObject, just as null does. A JsonObject argument is returned as the same instance.
        JsonElement element = gson.toJsonTree(object);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    public static List<String> getKeys(JsonObject jsonObject) {
        List<String> keys = new ArrayList<>();
        if (jsonObject == null) {
            return keys;
        }
        // Keys come out in the JsonObject's iteration order, which in Gson is insertion order.
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            keys.add(entry.getKey());
        }
        return keys;
    }
}
