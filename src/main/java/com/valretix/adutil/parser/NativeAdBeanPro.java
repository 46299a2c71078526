/*
 * Plain public fields for a displayed ad: block id, texts and click URL.
 */
package com.valretix.adutil.parser;

/**
 * 展示给用户的一条原生广告，平台据此找到它自己的广告数据
 */
public class NativeAdBeanPro {
    public String ourBlockId;
    public String title;
    public String desc;
    public String clickUrl;
}
