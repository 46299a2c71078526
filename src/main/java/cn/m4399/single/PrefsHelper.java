package cn.m4399.single;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * Wrapper methods to read or write Android shared preferences, identified by their file name.
 */
public final class PrefsHelper {

    /**
     * Get a String value stored in the named preference file.
     *
     * @param key The name to identify a piece of data stored.
     * @return The String value if exists; the given default otherwise.
     */
    public static String getString(Context context, String spName, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    /**
     * Store all String values of the map into the named preference file.
     */
    public static void putAll(Context context, String spName, Map<String, String> map) {
        SharedPreferences pref = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (editor != null) {
            Set<String> keys = map.keySet();
            for (String k : keys) {
                editor.putString(k, map.get(k));
            }
            editor.commit();
        }
    }
}
