/*
 * Provides the single template ad strategy: it gives NativeStrategyBase the template config type,
 * template channel and AbstractExpressNativePlatform as the only accepted platform class.
 */
package com.valretix.core.strategy;

import com.valretix.core.config.ConfigManager;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.plugins.factory.ChannelType;

/**
 * 模板广告（Template）的加载
 */
public class ExpressNativeAdStrategy extends NativeStrategyBase {
    private static final ExpressNativeAdStrategy sInstance = new ExpressNativeAdStrategy();

    private ExpressNativeAdStrategy() {
        super(ConfigManager.TYPE_TEMPLATE, ChannelType.TEMPLATE, AbstractExpressNativePlatform.class);
    }

    public static ExpressNativeAdStrategy getInstance() {
        return sInstance;
    }
}
