package com.pelnetro.common.viewhelper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Utils {

    /**
     * Text of an assets file; "" when it is missing.
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return builder.toString();
    }

    /**
     * Key of a helper class in view_attribute.json: its simple name, e.g. "TextHelper".
     */
    public static String getClassName(Class clazz) {
        return clazz.getSimpleName();
    }
}
