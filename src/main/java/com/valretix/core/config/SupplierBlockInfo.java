/*
 * An immutable description of one third-party block: the network name, a price level, the app key
 * and secret, and that network's block ID. PlatformFactory.create passes it to adapters that have
 * a constructor taking it.
 */
package com.valretix.core.config;

/**
 * 一个第三方广告位：平台名、价格等级、AppKey、AppSecret 和第三方广告位 ID
 */
public class SupplierBlockInfo {
    private final String dspName;
    private final int priceLevel;
    private final String thirdPartyAppKey;
    private final String appSecret;
    /**
     * The block ID on the third-party network, as opposed to our own block ID.
     */
    private final String thirdPartyBlockId;

    public SupplierBlockInfo(String dspName, int priceLevel, String thirdPartyAppKey, String appSecret,
                             String thirdPartyBlockId) {
        this.dspName = dspName;
        this.priceLevel = priceLevel;
        this.thirdPartyAppKey = thirdPartyAppKey;
        this.appSecret = appSecret;
        this.thirdPartyBlockId = thirdPartyBlockId;
    }

    public String getDspName() {
        return dspName;
    }

    public int getPriceLevel() {
        return priceLevel;
    }

    public String getThirdPartyAppKey() {
        return thirdPartyAppKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getThirdPartyBlockId() {
        return thirdPartyBlockId;
    }
}
