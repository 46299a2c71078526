package com.valretix.openapi.base;

/**
 * MobGi广告的基本功能
 */
public interface MGNormalAd {

    /**
     * 提前加载广告
     */
    void load();

    /**
     * 获得blockId
     */
    String getBlockId();
}
