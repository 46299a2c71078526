/*
 * Plain mutable settings for one third-party splash ad unit under one of our fused block IDs:
 * credentials, IDs, weight, ordering and show-count settings. SplashPlatform reads the IDs and
 * credentials to issue requests, and reads the priority flag and showNumber to check show limits.
 */
package com.valretix.core.strategy.driver.bean;

/**
 * 每单个广告位的所有配置，包含广告商的BlockInfo、广告平台的BlockID、AppKey、AppSecret
 *
 */
public class SplashBlock {

    // 我方（融合）广告代码位ID
    private String ourBlockID;

    // 广告商名称
    private String thirdPartyName;
    // 每个平台独立的blockID
    private String thirdPartyBlockID;
    // 广告商的AppKey
    private String appKey;
    // 广告商的AppSecret
    private String appSecret;

    /**
     * Only exposed through its getter and setter in this class.
     */
    private String blockIdName;

    // 广告商的请求权重
    private double rate;
    // 是否开启分组轮询
    private boolean isPriority;
    // 广告的顺序
    private int index = 0;

    // 我方设置的显示次数上限
    private int ourShowLimit = -1;
    // 用于显示次数限制判断的次数
    private int showNumber = -1;
    // 广告版本
    private int adsVersion = 1;

    /**
     * Passed together with the third-party block ID to both preload and show.
     */
    public String getOurBlockID() {
        return ourBlockID;
    }

    public void setOurBlockID(String ourBlockID) {
        this.ourBlockID = ourBlockID;
    }

    public String getBlockIdName() {
        return blockIdName;
    }

    public void setBlockIdName(String blockIdName) {
        this.blockIdName = blockIdName;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    /**
     * This is kept separately from showNumber; the show-limit check in SplashPlatform reads
     * showNumber, not this value.
     */
    public int getOurShowLimit() {
        return ourShowLimit;
    }

    public void setOurShowLimit(int ourShowLimit) {
        this.ourShowLimit = ourShowLimit;
    }

    /**
     * SplashPlatform.isOutOfLimit passes this value as the limit argument to
     * ShowLimitHelper.outOfLimit. Unless it is set, the value stays at its default of -1.
     */
    public int getShowNumber() {
        return showNumber;
    }

    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
    }

    public int getAdsVersion() {
        return adsVersion;
    }

    public void setAdsVersion(int adsVersion) {
        this.adsVersion = adsVersion;
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public void setThirdPartyName(String thirdPartyName) {
        this.thirdPartyName = thirdPartyName;
    }

    /**
     * Identifies the ad unit on the third-party side; preload and show both pass it to the
     * underlying platform.
     */
    public String getThirdPartyBlockID() {
        return thirdPartyBlockID;
    }

    public void setThirdPartyBlockID(String thirdPartyBlockID) {
        this.thirdPartyBlockID = thirdPartyBlockID;
    }

    /**
     * The key and secret are passed only to preload; show does not receive them.
     */
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * Together with both block IDs, this flag is passed to ShowLimitHelper.getKey, so it decides
     * which counter key the show-limit check reads.
     */
    public boolean isPriority() {
        return isPriority;
    }

    public void setPriority(boolean priority) {
        isPriority = priority;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The default is 0 unless it is set.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
