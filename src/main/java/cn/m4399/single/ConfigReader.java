/*
 * Returns the process system property of that name, or an empty string when unset.
 */
package cn.m4399.single;

/**
 * 读取缓存的配置文本（进程内的系统属性，ConfigStore 更新配置时清除）
 */
class ConfigReader {
    static String read(String name) {
        return System.getProperty(name, "");
    }
}
