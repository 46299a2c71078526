/*
 * Reports whether a class can be loaded by name; any Throwable while loading counts as absent.
 */
package com.valretix.core.helper;

/**
 * 反射工具
 */
public class ReflectHelper {

    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
