/*
 * Mutable holder for one native ad's fields, all public and null or 0 until set;
 * NativeDownloadManager replaces iconUrl and imageUrl with local paths.
 */
package com.valretix.adutil.parser;

/**
 * 一条原生广告的素材：平台给的标题、描述、图片，和配置里的应用信息；
 * red/green/blue 是图标的平均颜色，模板用作底色
 */
public class NativeAdBean {
    public String adId;
    public String platformName;
    public String ourBlockId;
    public String title;
    public String desc;
    public String iconUrl;
    public String imageUrl;
    public String clickUrl;
    public String icon;
    public String appName;
    public String appDesc;
    public int red;
    public int green;
    public int blue;
}
