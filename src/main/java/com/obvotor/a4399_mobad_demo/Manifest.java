/*
 * Exposes one permission name string as a nested constant for code to reference.
 */
package com.obvotor.a4399_mobad_demo;

/**
 * Manifest.xml 中对应常量类，请根据自己项目修改，两者要保持一致
 */
public final class Manifest {
    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.youliang.babytafang.m4399.permission.KW_SDK_BROADCAST";
    }
}
