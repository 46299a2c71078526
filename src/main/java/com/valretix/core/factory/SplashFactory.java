/*
 * Gives one shared factory for splash ad platforms. obtainAdPlugin creates the adapter through the
 * inherited create, then rejects it when it is not a BaseSplashPlatform or its SDK is not included
 * or not supported. A kept adapter gets its third-party block id and a price level looked up by
 * platform name. Only then is it registered with LifecycleManager, so rejected adapters are never
 * registered there.
 */
package com.valretix.core.factory;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.app.LifecycleManager;
import com.valretix.plugins.factory.ChannelType;
import com.valretix.platform.splash.BaseSplashPlatform;

/**
 * 开屏广告的平台工厂
 */
public class SplashFactory extends PlatformFactory {
    private static final String TAG = "ValretixAds_SplashFactory";
    private static final SplashFactory sInstance = new SplashFactory();

    private SplashFactory() {
        super(ChannelType.SPLASH);
    }

    public static SplashFactory getInstance() {
        return sInstance;
    }

    /**
     * @return a splash adapter ready for preload, or null when the platform is not available
     */
    public BaseSplashPlatform obtainAdPlugin(String thirdPartyName, String appKey, String appSecret,
                                             String thirdBlockId, int adsVersion) {
        Object plugin = create(thirdPartyName, adsVersion, null);
        if (!(plugin instanceof BaseSplashPlatform)) {
            return null;
        }
        BaseSplashPlatform platform = (BaseSplashPlatform) plugin;
        if (!platform.isSDKIncluded() || !platform.isSupported()) {
            LogUtil.d(TAG, thirdPartyName + " SDK is not included or not supported");
            return null;
        }
        platform.setThirdPartyBlockId(thirdBlockId);
        platform.setPlatformPriceLevel(priceLevelOf(thirdPartyName));
        LifecycleManager.get().addPlatform(platform);
        return platform;
    }
}
