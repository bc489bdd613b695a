/*
 * Reads typed values out of a Gson JsonObject, with a fallback. Every getter goes through get,
 * which folds a null object, a null key, a missing field and JSON null into one null result. Each
 * getter then maps that null, and any conversion failure, to its default value or to null.
 */
package com.pelnetro.common.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 从 JsonObject 取值，没有该字段、为 null 或类型不符时返回默认值
 */
public class JsonObjectGetValueUtils {

    private static JsonElement get(JsonObject jsonObject, String key) {
        if (jsonObject == null || key == null) {
            return null;
        }
        JsonElement element = jsonObject.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element;
    }

    public static String getString(JsonObject jsonObject, String key, String defValue) {
        JsonElement element = get(jsonObject, key);
        if (element == null) {
            return defValue;
        }
        if (element.isJsonPrimitive()) {
            // Primitives give their raw text, so the number 12 becomes "12" and a string loses its
            // quotes. Arrays and objects come back as their JSON text.
            return element.getAsString();
        }
        return element.toString();
    }

    public static Integer getInteger(JsonObject jsonObject, String key, Integer defValue) {
        JsonElement element = get(jsonObject, key);
        try {
            // getAsInt also parses numeric strings such as "42". Non-numeric text throws, and the
            // catch returns defValue.
            return element == null ? defValue : element.getAsInt();
        } catch (Exception e) {
            return defValue;
        }
    }

    public static Boolean getBoolean(JsonObject jsonObject, String key, Boolean defValue) {
        JsonElement element = get(jsonObject, key);
        try {
            if (element == null) {
                return defValue;
            }
            // Gson reads a non-boolean primitive through Boolean.parseBoolean, which turns any
            // text other than "true" into false. This guard sends every string or number that is
            // not true or false (in any case) to defValue instead, so 1 or "yes" gives defValue.
            if (element.isJsonPrimitive() && !element.getAsJsonPrimitive().isBoolean()) {
                String value = element.getAsString();
                if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
                    return defValue;
                }
            }
            return element.getAsBoolean();
        } catch (Exception e) {
            return defValue;
        }
    }

    public static JsonObject getJsonObject(JsonObject jsonObject, String key) {
        JsonElement element = get(jsonObject, key);
        // Unlike the other getters there is no default: a missing field or a non-object value
        // gives null.
        if (element != null && element.isJsonObject()) {
            return element.getAsJsonObject();
        }
        return null;
    }
}
