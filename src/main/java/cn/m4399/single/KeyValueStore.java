/*
 * Contract for a key-value store shaped like SharedPreferences: typed reads with defaults, a full
 * snapshot through getAll, and an Editor that batches puts, removes and clear until commit.
 * DualPreferences uses an implementation for its external-storage copy. It fills that copy through
 * an Editor and reads it back through getAll, getString and getLong.
 */
package cn.m4399.single;

import java.util.Map;

public interface KeyValueStore {
  /**
   * DualPreferences treats false as a signal to run its own commit before the next read or staged
   * edit.
   */
  public boolean isSynced();

  /**
   * 获取映射的所有值对。
   *
   * @return 返回已经映射值对的 {@link Map} 类型值。
   */
  public Map<String, ?> getAll();

  /**
   * 获取特定键的字符串值，如果键不存在那么使用默认值。
   *
   * @param key         {@link String} 存储的键值
   * @param defaultMean 指定键对应值不存在时的默认返回值
   * @return 返回指定键的字符串类型值或默认值
   */
  public String getString(String key, String defaultMean);

  /**
   * 获取指定键的长整型值，如果键不存在那么使用默认值。
   *
   * @param key          存储的键值
   * @param defaultValue 如果键不存在返回默认值
   * @return 返回指定键的长整型值或默认值
   */
  public long getLong(String key, long defaultValue);

  public interface ChangeListener {
    void onChanged(KeyValueStore store, String key);
  }

  /**
   * 该接口用于提供对 KEY-VALUE 进行存取和提交操作的方法。
   */
  public interface Editor {
    /**
     * 根据已知键存储长整型值，这个键原先可以不存在。
     *
     * @param key   {@link String} 存储的长整型值的键
     * @param value {@link Long} 需要存储的长整型值
     * @return 返回这个 {@link Editor} 对象。
     */
    Editor putLong(String key, long value);

    /**
     * 根据已知键存入字符串值。
     *
     * @param key   {@link String} 存储字符串值的键
     * @param value {@link String} 需要存储的字符串值
     * @return 返回这个 {@link Editor} 对象。
     */
    Editor putString(String key, String value);

    /**
     * 根据 key 删除 KEY-VALUE 存储。
     *
     * @param key {@link String} 用于删除键值对的 KEY
     * @return 返回这个 {@link Editor} 对象。
     */
    Editor remove(String key);

    /**
     * 将之前的编辑提交到 KEY-VALUE 存储中。
     *
     * @return 若成功 KEY-VALUE 存储，则返回 true；否则返回 false
     */
    boolean commit();

    /**
     * 清除KEY-VALUE存储中的所有内容。调用该方法后需调用 {@link #commit()} 提交改变。
     *
     * @return 返回这个 {@link Editor} 对象。
     */
    Editor clear();

    /**
     * 根据已知键，存入浮点值，即使这个键原先不存在。
     *
     * @param key   {@link String} 存入浮点值的键
     * @param value {@link Float} 需要存入的浮点值
     * @return 返回这个 {@link Editor} 对象。
     */
    Editor putFloat(String key, float value);

    /**
     * 根据一个已知键存入一个布尔值，即使这个键原先不存在。
     *
     * @param key   {@link String} 布尔值存储条目的键
     * @param value {@link Boolean} 需要存入的布尔值
     * @return 返回这个 {@link Editor} 对象。
     */
    Editor putBoolean(String key, boolean value);

    /**
     * 根据一个已知键存入一个整数值，即使这个键原先不存在。
     *
     * @param key   {@link String} 用于存储整数值的键
     * @param value {@link Integer} 需要存储的整数值
     * @return 返回这个 {@link Editor} 对象
     */
    Editor putInt(String key, int value);
  }

  /**
   * 获取 {@link Editor} 对象。一次修改完成后，需执行 {@link Editor#commit()}
   * 持久化当前的改变到存储中。
   *
   * @return 返回一个编辑对象
   */
  public Editor edit();
}
