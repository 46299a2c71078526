/*
 * Stores and reads encrypted strings in two places: named preferences through PrefsHelper, and a
 * JSON text returned by ConfigFileLocator.resolveConfigPath. Values are encrypted and decrypted
 * with DesCipher under the key from DesCipher.getKey. Every method swallows all Throwables,
 * so readers answer null and writers silently do nothing. The two JSON methods lock on the class
 * object, so they never run at the same time.
 */
package cn.m4399.single;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigStore {
  /**
   * Null or empty arguments, a missing entry (read as the empty default) and a decryption failure
   * all yield null, so callers can't tell these cases apart.
   */
  public static String getDecodedPref(Context context, String prefName, String key) {
    if (context == null || StringHelper.isEmpty(prefName)
        || StringHelper.isEmpty(key)) return null;
    try {
      final String encoded = PrefsHelper.getString(context, prefName, key, "");
      if (StringHelper.isEmpty(encoded)) return null;

      return DesCipher.decryptFromBase64(DesCipher.getKey(), encoded);
    } catch (Throwable ignored) {
      return null;
    }
  }

  public static String readJsonValue(String sdkJsonName, String key) {
    synchronized (ConfigStore.class) {
      if (StringHelper.isEmpty(sdkJsonName) || StringHelper.isEmpty(key))
        return null;

      try {
        // The returned string is parsed as JSON text. getString throws for an absent key, and the
        // catch turns that into null.
        String settings = ConfigFileLocator.resolveConfigPath(sdkJsonName);
        if (!StringHelper.isEmpty(settings)) {
          JSONObject root = new JSONObject(settings);
          final String strEncoding = root.getString(key);
          if (StringHelper.isEmpty(strEncoding))
            return null;
          final String strKey = DesCipher.getKey();
          return DesCipher.decryptFromBase64(strKey, strEncoding);
        }
      } catch (Throwable t) {
        return null;
      }
      return null;
    }
  }

  public static void savePref(Context context, String prefName, String key, String value) {
    if (StringHelper.isEmpty(prefName) || StringHelper.isEmpty(key)
        || context == null) return;
    try {
      // The encrypted value is written as a one-entry map through PrefsHelper.putAll.
      final String strEncoding = DesCipher.encryptToBase64(DesCipher.getKey(), value);
      Map<String, String> tmp = new HashMap<>();
      tmp.put(key, strEncoding);
      PrefsHelper.putAll(context, prefName, tmp);
    } catch (Throwable ignore) {
    }
  }

  public static void saveJsonValue(String sdkJsonName, String key, String value) {
    synchronized (ConfigStore.class) {
      if (StringHelper.isEmpty(sdkJsonName) || StringHelper.isEmpty(key))
        return;
      try {
        String settings = ConfigFileLocator.resolveConfigPath(sdkJsonName);
        JSONObject root = new JSONObject();
        if (!StringHelper.isEmpty(settings)) {
          try {
            // Existing text that doesn't parse is replaced by an empty object rather than aborting
            // the put.
            root = new JSONObject(settings);
          } catch (Exception e) {
            root = new JSONObject();
          }
        }
        root.put(key, DesCipher.encryptToBase64(DesCipher.getKey(), value));
        String text = root.toString();
        try {
          // A failure to clear the system property named after the settings name is ignored, so
          // the external-storage copy below is still written.
          System.clearProperty(sdkJsonName);
        } catch (Throwable ignored) {
        }
        // Replace the old copy kept on external storage
        if (ExternalPathBuilder.isAvailable()) {
          String sdkPath = ".SystemConfig" + File.separator + sdkJsonName;
          try {
            if (ExternalPathBuilder.isAvailable()) {
              File sdFile = new File(Environment.getExternalStorageDirectory(), sdkPath);
              if (sdFile.exists() && sdFile.isFile()) sdFile.delete();
              sdFile.getParentFile().mkdirs();
              try (FileWriter out = new FileWriter(sdFile)) {
                out.write(text);
              }
            }
          } catch (Exception ignored) {
          }
        }
      } catch (Throwable ignored) {
      }
    }
  }
}
