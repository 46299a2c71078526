/*
 * Provides the single self-rendered native ad strategy: it gives NativeStrategyBase the native
 * config type, NATIVEV2 channel and AbstractFixedNativePlatform as the accepted platform class.
 */
package com.valretix.core.strategy;

import com.valretix.core.config.ConfigManager;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.plugins.factory.ChannelType;

/**
 * 自渲染原生广告（NativeV2）的加载
 */
public class FixedNativeAdStrategy extends NativeStrategyBase {
    private static final FixedNativeAdStrategy sInstance = new FixedNativeAdStrategy();

    private FixedNativeAdStrategy() {
        super(ConfigManager.TYPE_NATIVE, ChannelType.NATIVEV2, AbstractFixedNativePlatform.class);
    }

    public static FixedNativeAdStrategy getInstance() {
        return sInstance;
    }
}
