/*
 * Keeps small values of the app (the version name and code that MainApplication compares) in one
 * private preferences file. A value is stored as a String or an int, and read back by the type of
 * the default that the caller passes.
 */
package com.welnoria.fire.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static final String FILE_NAME = "welnoria_data";

    private SharedPreferencesUtil() {
    }

    public static void setDataSharedPrefences(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getSharedPrefencesData(Context context, String key, T defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
        }
        return (T) sp.getString(key, (String) defaultValue);
    }
}
