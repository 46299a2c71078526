/*
 * Stores OpenAPI strings in the private preference file "openapi_file_pri". Each key gets the
 * prefix "openApi", and each value is saved 3DES-encrypted and base64-encoded with a key derived
 * from the package name; get reverses both steps. All methods are synchronized on the class, so a
 * read never interleaves with a write.
 */
package cn.m4399.single;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * OpenAPI 相关数据的键值存储，值以加密形式保存在 "openapi_file_pri" 中。
 *
 */
public final class OpenApiStorage {
    public static synchronized void put(Context context, String key, String value) {
        try {
            SharedPreferences pref = context.getSharedPreferences("openapi_file_pri", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            if (null != editor) {
                String encryKey = "openApi" + key;
                // Any failure in this block, including one during encryption, is swallowed, so a
                // put can fail without notice.
                value = DesCipher.encryptToBase64(DesCipher.getKey(), value);
                editor.putString(encryKey, value);
                editor.commit();
            }
        } catch (Throwable e) {
        }
    }

    public static synchronized void init() {

    }

    public static synchronized String get(Context context, String key) {
        String value = PrefsHelper.getString(context, "openapi_file_pri", "openApi" + key, "");
        if (StringHelper.isEmpty(value)) {
            return "";
        }
        // A missing entry and an entry that no longer decrypts both yield an empty string, never
        // null.
        String decryTxt = DesCipher.decryptFromBase64(DesCipher.getKey(), value);
        if (StringHelper.isEmpty(decryTxt)) {
            return "";
        }
        return decryTxt;
    }

    public static synchronized void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences("openapi_file_pri", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (null != editor) {
            editor.clear();
            editor.commit();
        }
    }
}
