/*
 * Copies map values into fields of an object whose names match the map keys. It searches the
 * object's class and then each superclass. Each value is converted to the field's type where
 * possible, and any entry that fails is skipped on its own.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.utils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 按属性名把表单值写入对象的同名属性（含父类属性）
 */
public class ClassRefUtil {

    public static void setFieldValue(Object obj, Map<String, Object> valueMap) {
        // A null target or null map does nothing.
        if (obj == null || valueMap == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
            // Keys with no matching field are skipped, so extra keys in the map do no harm.
            Field field = findField(obj.getClass(), entry.getKey());
            if (field == null) {
                continue;
            }
            try {
                // Private fields are made accessible, so the write does not depend on setters. Any
                // failure, from a bad number to setting null on a primitive, is swallowed and
                // leaves that field unchanged.
                field.setAccessible(true);
                field.set(obj, convert(field.getType(), entry.getValue()));
            } catch (Exception e) {
                // 类型不符的值不写入
            }
        }
    }

    private static Field findField(Class<?> clazz, String name) {
        // The search runs from the object's own class upward and stops before Object. If a
        // subclass and a superclass declare the same name, the subclass field is found first.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // 继续找父类
            }
        }
        return null;
    }

    private static Object convert(Class<?> type, Object value) {
        // Null is passed through unchanged, so null for an int field makes set throw and the entry
        // is skipped.
        if (value == null || type.isInstance(value)) {
            return value;
        }
        String str = value.toString();
        if (type == String.class) {
            return str;
        } else if (type == int.class || type == Integer.class) {
            // Conversion goes through toString. For example, "3" becomes 3, but a Double 3.0
            // becomes "3.0" and throws, so the field is skipped.
            return Integer.valueOf(str);
        } else if (type == boolean.class || type == Boolean.class) {
            // Boolean.valueOf returns true only for "true" in any case, so "yes" or "1" set the
            // field to false.
            return Boolean.valueOf(str);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(str);
        }
        // Any other field type gets the original value. If it is not assignable, set throws and
        // the entry is skipped.
        return value;
    }
}
