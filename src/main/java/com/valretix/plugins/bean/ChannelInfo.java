/*
 * Mutable holder for one key and qualified class name pair.
 */
package com.valretix.plugins.bean;

/**
 * @Description: 简单的数据类
 */
public class ChannelInfo {
    /**
     * 限定类名
     */
    private String qualifiedClassName;
    /**
     * 键名：BANNER|INTERSTITIAL
     */
    private String key;

    /**
     * The key is the first parameter, the reverse of the field order.
     */
    public ChannelInfo(String key, String qualifiedClassName) {
        this.qualifiedClassName = qualifiedClassName;
        this.key = key;
    }

    public String getQualifiedClassName() {
        return qualifiedClassName;
    }

    public void setQualifiedClassName(String qualifiedClassName) {
        this.qualifiedClassName = qualifiedClassName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
