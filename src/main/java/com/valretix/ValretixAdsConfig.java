package com.valretix;

/**
 * 聚合SDK的全局配置
 */
public class ValretixAdsConfig {

    /**
     * 模板（_YS）广告的 html 模板下载和解压目录
     */
    public static String AD_HTML_ROOT_PATH = "";

    /**
     * Mintegral SDK 是否已初始化
     */
    public static boolean mintegralStatus = false;
}
