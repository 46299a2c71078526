/*
 * Keeps one preference set mirrored in the app SharedPreferences and in a KeyValueStore inside a
 * folder on external storage. The constructor compares stored timestamps to pick which copy wins
 * and bulk-copies it over the other. Callers then stage changes with putString or remove, which
 * write into both editors, and persist them with commit. Reads prefer the internal copy and fall
 * back to the external one. useSecondaryTime switches the comparison key from "t" to "t2" and
 * flips which side wins when commit first opens the external store.
 */
package cn.m4399.single;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.Map;

/**
 * SharedPerferences 的双开实现
 */
public class DualPreferences {
  private String prefsName = "";
  private String dirName = "";
  /**
   * canRead and canWrite come from the storage state once, at construction. Only canWrite is
   * consulted later, in prepareEditors.
   */
  private boolean canRead = false;
  private boolean canWrite = false;
  private SharedPreferences prefs = null;
  private KeyValueStore externalPrefs = null;
  /**
   * The editors are created lazily and kept across commits, so staged changes accumulate until the
   * next commit.
   */
  private SharedPreferences.Editor editor = null;
  private KeyValueStore.Editor externalEditor = null;

  private Context context = null;
  private ExternalPrefsFactory externalFactory = null;
  private boolean useSecondaryTime = false;

  /**
   * 初始化SharedPerferences
   *
   * @param dirName  SDCARD保存文件夹名称
   * @param fileName Preferences name.
   */
  public DualPreferences(Context context, String dirName, String fileName, boolean all, boolean useSecondaryTime) {
    this.useSecondaryTime = useSecondaryTime;
    prefsName = fileName;
    this.dirName = dirName;
    this.context = context;

    // A stamp stays 0 when its store is absent or can't be opened, which the stamping step at the
    // end treats as first use.
    long tSharedPref = 0;
    long tExternal = 0;
    if (context != null) {
      //拿到内置存储的 KEY-VALUE 配置文件存储实例
      prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
      tSharedPref = prefs.getLong("t", 0);
    }

    String sdStatus = null;
    //获取 SDCARD 状态
    try {
      sdStatus = Environment.getExternalStorageState();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    if (!StringHelper.isEmpty(sdStatus)) {
      if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
        //SDCARD 可读可写
        canWrite = true;
        canRead = true;
      } else if (sdStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
        //SDCARD 可读不可写
        canRead = true;
        canWrite = false;
      } else {
        //SDCARD 不可读也不可写
        canWrite = false;
        canRead = false;
      }
    } else {
      //无 SDCARD
      canWrite = false;
      canRead = false;
    }

    // The external copy needs readable or writable storage, a context and a non-empty folder name.
    // Any exception while opening or syncing is swallowed and construction continues.
    if ((canRead || canWrite) && context != null && !StringHelper.isEmpty(dirName)) {
      //有 SDCARD 的情况
      externalFactory = openExternal(dirName);
      //外部存储配置实例不为空
      if (externalFactory != null) {
        try {
          //获取外部配置文件存储实例
          externalPrefs = externalFactory.open(fileName, Context.MODE_PRIVATE);
          // Every sync clears the target and copies all keys, the stamps included, so afterwards
          // both sides hold the same "t" and "t2" values.
          tExternal = externalPrefs.getLong("t", 0);
          //按 "t" 时间决定同步方向，否则按 "t2" 时间
          if (!useSecondaryTime) {
            //内部存储的更新时间晚于外部存储的
            if (tSharedPref > tExternal) {
              //以内部存储更为准，复制内部存储的值到外部存储中
              //Use internal properties to update external
              copyPrefsTo(prefs, externalPrefs);
              //重新拿到外部存储配置文件实例
              externalPrefs = externalFactory.open(fileName, Context.MODE_PRIVATE);
            } else if (tSharedPref < tExternal) {
              //外部存储的更新时间晚于内部存储的
              //以外部存储为准,恢复内部存储
              //Restore internal properties with data of external
              restorePrefs(externalPrefs, prefs);
              //重新获得内部存储实例
              prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            } else if (tSharedPref == tExternal) {
              //内外部存储时间相同
              copyPrefsTo(prefs, externalPrefs);
              // A tie still rewrites external from internal, so the internal copy wins equal "t"
              // stamps.
              externalPrefs = externalFactory.open(fileName, Context.MODE_PRIVATE);
            }
          } else {
            // In "t2" mode the smaller non-zero stamp wins. Example: internal 100 and external 200
            // copies internal outward, while internal 300 and external 200 restores internal from
            // external. A zero stamp always loses to a non-zero one.
            tSharedPref = prefs.getLong("t2", 0);
            tExternal = externalPrefs.getLong("t2", 0);
            if (tSharedPref < tExternal && tSharedPref > 0) {
              copyPrefsTo(prefs, externalPrefs);
              externalPrefs = externalFactory.open(fileName, Context.MODE_PRIVATE);
            } else if (tSharedPref > tExternal && tExternal > 0) {
              restorePrefs(externalPrefs, prefs);
              prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            } else if (tSharedPref == 0 && tExternal > 0) {
              restorePrefs(externalPrefs, prefs);
              prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            } else if (tExternal == 0 && tSharedPref > 0) {
              copyPrefsTo(prefs, externalPrefs);
              externalPrefs = externalFactory.open(fileName, Context.MODE_PRIVATE);
            } else if (tSharedPref == tExternal) {
              copyPrefsTo(prefs, externalPrefs);
              externalPrefs = externalFactory.open(fileName, Context.MODE_PRIVATE);
            }
          }
        } catch (Exception ex) {
        }
      }
    }
    // The condition uses the stamps read before any copy. In "t" mode it writes the current time
    // as "t2" to both sides whenever they differed or were both 0. In "t2" mode it does so only
    // when both were 0, seeding the stamp on first use.
    if (tSharedPref != tExternal || tSharedPref == 0 && tExternal == 0) {
      long tTime = System.currentTimeMillis();
      //如果第一次使用新时间,单独赋值写入
      if (!useSecondaryTime || useSecondaryTime && tSharedPref == 0 && tExternal == 0) {
        if (null != prefs) {
          SharedPreferences.Editor editor = prefs.edit();
          editor.putLong("t2", tTime);
          editor.commit();
        }
        try {
          if (externalPrefs != null) {
            KeyValueStore.Editor externalEditor = externalPrefs.edit();
            externalEditor.putLong("t2", tTime);
            externalEditor.commit();
          }
        } catch (Exception ex) {
        }
      }
    }
  }

  /**
   * 打开指定目录下的外部配置存储
   */
  private ExternalPrefsFactory openExternal(String path) {
    ExternalPrefsFactory ret = null;

    File externalBase = getExternalDir(path);
    if (externalBase != null) {
      ret = new ExternalPrefsFactory(externalBase.getAbsolutePath());
      // The factory is also cached in the field, which commit later uses to reopen the external
      // store.
      externalFactory = ret;
    }
    return ret;
  }

  private File getExternalDir(String path) {
    // The folder under the external root is returned even if mkdirs fails. The result is null only
    // when the root itself is null.
    File base = null;
    File sdcardPath = Environment.getExternalStorageDirectory();
    if (sdcardPath != null) {
      base = new File(String.format("%s%s%s", sdcardPath.getAbsolutePath(), File.separator, path));
      if (!base.exists()) {
        base.mkdirs();
      }
    }
    return base;
  }

  /**
   * 持久化当前编辑
   *
   * @return 如果成功返回true,否则false
   */
  public boolean commit() {
    // The result is false only when an editor commit reports failure. With nothing staged it
    // returns true.
    boolean succeeded = true;
    long tSharedPref = System.currentTimeMillis();
    if (editor != null) {
      if (!useSecondaryTime && prefs != null) {
        // Only the internal side gets a "t" stamp here, and only outside "t2" mode. The external
        // editor receives no stamp from this call.
        editor.putLong("t", tSharedPref);
      }
      succeeded = editor.commit();
    }
    if (prefs != null) {
      if (context != null) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      }
    }

    String sdStatus = null;
    //获取 SDCARD 状态
    try {
      sdStatus = Environment.getExternalStorageState();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    if (!StringHelper.isEmpty(sdStatus)) {
      if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
        // If no external store is open yet, for example because storage was unmounted at
        // construction, it is opened and bulk-synced instead of committed. Internal overwrites
        // external in "t" mode; in "t2" mode the earlier non-zero "t2" stamp wins, and a fresh
        // external store takes the internal copy.
        if (externalPrefs == null) {
          //外部存储配置文件为空
          ExternalPrefsFactory factory = openExternal(dirName);
          //外部存储实例不为空
          if (factory != null) {
            externalPrefs = factory.open(prefsName, Context.MODE_PRIVATE);
            //未启用 "t2" 时间时以内部存储为准，否则同构造时一样按 "t2" 时间，较早（非零）的一方为准
            long tInternal = prefs != null ? prefs.getLong("t2", 0) : 0;
            long tExternal = externalPrefs.getLong("t2", 0);
            if (!useSecondaryTime || tExternal == 0 || tInternal > 0 && tInternal <= tExternal) {
              copyPrefsTo(prefs, externalPrefs);
            } else {
              restorePrefs(externalPrefs, prefs);
            }
            externalEditor = externalPrefs.edit();
          }
        } else {
          if (externalEditor != null) {
            if (!externalEditor.commit()) {
              succeeded = false;
            }
          }
        }
      }
      // The external store is reopened through the cached factory. This also happens on read-only
      // storage when an external store is already open.
      if (sdStatus.equals(Environment.MEDIA_MOUNTED)
          || (sdStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY) && externalPrefs != null)) {
        try {
          if (externalFactory != null)
            externalPrefs = externalFactory.open(prefsName, Context.MODE_PRIVATE);
        } catch (Exception ex) {
        }
      }
    }
    return succeeded;
  }

  /**
   * 删除指定 KEY 的对应数据
   */
  public void remove(String key) {
    // Empty keys and the stamp key "t" are refused. The key is removed in both staged editors, and
    // nothing persists until commit.
    if (StringHelper.isEmpty(key) == false && !key.equals("t")) {
      prepareEditors();
      if (editor != null) {
        editor.remove(key);
      }
      if (externalEditor != null) {
        externalEditor.remove(key);
      }
    }
  }

  /**
   * Replaces the whole target: it is cleared, then only String, Integer, Long, Float and Boolean
   * values are copied, so entries of any other type are lost there. It commits through its own
   * editor, not the staged field.
   */
  private void copyPrefsTo(SharedPreferences inputPrefs, KeyValueStore outputPrefs) {
    if (inputPrefs != null && outputPrefs != null) {
      KeyValueStore.Editor prefEdit = outputPrefs.edit();
      if (prefEdit != null) {
        prefEdit.clear();
        Map<String, ?> Values = inputPrefs.getAll();
        for (Map.Entry<String, ?> Value : Values.entrySet()) {
          String key = Value.getKey();
          Object value = Value.getValue();
          if (value instanceof String) {
            prefEdit.putString(key, (String) value);
          } else if (value instanceof Integer) {
            prefEdit.putInt(key, (Integer) value);
          } else if (value instanceof Long) {
            prefEdit.putLong(key, (Long) value);
          } else if (value instanceof Float) {
            prefEdit.putFloat(key, (Float) value);
          } else if (value instanceof Boolean) {
            prefEdit.putBoolean(key, (Boolean) value);
          }
        }
        prefEdit.commit();
      }
    }
  }

  //外部存储未同步时重新提交
  private boolean syncExternal() {
    boolean ret = false;
    // Returns the external store's isSynced answer, or false with no external store. When unsynced
    // it runs a full commit, which also persists everything staged so far.
    if (externalPrefs != null) {
      ret = externalPrefs.isSynced();
      if (!ret)
        commit();
    }
    return ret;
  }

  //恢复内部存储
  private void restorePrefs(KeyValueStore inputPrefs, SharedPreferences outputPrefs) {
    // Mirror of copyPrefsTo in the opposite direction, from external into SharedPreferences, with
    // the same clear-first, five-type rule.
    if (inputPrefs != null && outputPrefs != null) {
      SharedPreferences.Editor prefEdit = outputPrefs.edit();
      if (prefEdit != null) {
        prefEdit.clear();
        Map<String, ?> Values = inputPrefs.getAll();
        for (Map.Entry<String, ?> Value : Values.entrySet()) {
          String key = Value.getKey();
          Object value = Value.getValue();
          if (value instanceof String) {
            prefEdit.putString(key, (String) value);
          } else if (value instanceof Integer) {
            prefEdit.putInt(key, (Integer) value);
          } else if (value instanceof Long) {
            prefEdit.putLong(key, (Long) value);
          } else if (value instanceof Float) {
            prefEdit.putFloat(key, (Float) value);
          } else if (value instanceof Boolean) {
            prefEdit.putBoolean(key, (Boolean) value);
          }
        }
        prefEdit.commit();
      }
    }
  }

  private void prepareEditors() {
    // syncExternal runs on every call, so an unsynced external store triggers a commit before the
    // caller stages its change.
    if (editor == null) {
      if (prefs != null) {
        editor = prefs.edit();
      }
    }

    if (canWrite && externalEditor == null) {
      if (externalPrefs != null) {
        externalEditor = externalPrefs.edit();
      }
    }
    syncExternal();
  }

  /**
   * 拿到指定KEY的值
   */
  public String getString(String key) {
    // A non-empty internal value wins. An empty or missing one falls back to the external store,
    // and "" is returned when neither has a value.
    syncExternal();
    if (prefs != null) {
      String ret = prefs.getString(key, "");
      if (!StringHelper.isEmpty(ret)) {
        return ret;
      }
    }
    if (externalPrefs != null) {
      return externalPrefs.getString(key, "");
    }
    return "";
  }

  /**
   * 设置值
   */
  public void putString(String key, String data) {
    // The key rules match remove. The external editor exists only if storage was writable at
    // construction.
    if (StringHelper.isEmpty(key) == false && !key.equals("t")) {
      prepareEditors();
      if (editor != null) {
        editor.putString(key, data);
      }
      if (externalEditor != null) {
        externalEditor.putString(key, data);
      }
    }
  }
}
