/*
 * Immutable bundle of what a template interstitial shows; time, score and action are kept as
 * strings. Its fields are public and final, but the NativeAdBean it refers to can still change.
 */
package com.valretix.adutil.parser;

/**
 * 模板插屏要展示的内容：广告素材、模板目录、展示时长、评分和按钮文字
 */
public class NativeCustomBean {
    public final String ourBlockId;
    public final NativeAdBean nativeAdBean;
    public final String htmlPath;
    public final String time;
    public final String score;
    public final String action;

    public NativeCustomBean(String ourBlockId, NativeAdBean nativeAdBean, String htmlPath, String time,
                            String score, String action) {
        this.ourBlockId = ourBlockId;
        this.nativeAdBean = nativeAdBean;
        this.htmlPath = htmlPath;
        this.time = time;
        this.score = score;
        this.action = action;
    }
}
