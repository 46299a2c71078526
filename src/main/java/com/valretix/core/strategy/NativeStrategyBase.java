/*
 * Loads self-rendered or template native ads for the two subclasses, which pass the config type,
 * channel and accepted platform class. loadAd uses the cached config when there is one, otherwise
 * fetches it first. It then orders the third-party blocks with BlockChooser. loadNext builds each
 * block's supplier info, creates the platform and skips any that is not of the accepted class or
 * is unavailable. It listens for the platform's events and starts one load. A failed load or error
 * moves on to the next block in the same queue.
 */
package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.factory.PlatformFactory;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.platform.nativead.NativePlatformBase;

import java.util.LinkedList;

/**
 * Loads self-rendered or template native ads: tries the configured third-party blocks in turn and
 * hands the first platform's ad data to the app as {@code AdEvent(1, list)}, or
 * {@code AdEvent(2, AdError)} when none has an ad.
 */
abstract class NativeStrategyBase {
    /**
     * Built from the subclass name, so logs tell the template and self-rendered strategies apart.
     */
    private final String TAG = "ValretixAds_" + getClass().getSimpleName();
    private final int mAdType;
    private final PlatformFactory mFactory;
    /**
     * Only plugins of this class are used, so a template strategy never takes a self-rendered
     * platform, and the reverse.
     */
    private final Class<? extends NativePlatformBase> mPlatformClass;

    NativeStrategyBase(int adType, String channelType, Class<? extends NativePlatformBase> platformClass) {
        mAdType = adType;
        mFactory = new PlatformFactory(channelType);
        mPlatformClass = platformClass;
    }

    /**
     * Fetches the config ahead of the first load.
     */
    public void initialize() {
        // Only warms the config cache; a later loadAd still fetches again if this failed.
        ConfigManager.get().loadConfig(mAdType, new RequestCallback() {
            @Override
            public void onComplete(Object... result) {
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.w(TAG, "initialize failed: " + msg);
            }
        });
    }

    public void loadAd(final Activity activity, final AdSlot adSlot, final AdEventListener listener) {
        // A cached config skips the request, so an ad can be loaded without waiting for the
        // network.
        if (ConfigManager.get().getConfig(mAdType) != null) {
            loadNext(BlockChooser.order(ConfigManager.get().getConfig(mAdType), adSlot.getBlockId()), activity,
                    adSlot, listener);
            return;
        }
        ConfigManager.get().loadConfig(mAdType, new RequestCallback() {
            @Override
            public void onComplete(Object... result) {
                loadNext(BlockChooser.order(ConfigManager.get().getConfig(mAdType), adSlot.getBlockId()), activity,
                        adSlot, listener);
            }

            @Override
            public void onError(int code, String msg) {
                // A config failure reaches the app as a type 2 event carrying an AdError, the same
                // shape as running out of blocks.
                listener.onEvent(new AdEvent(2, new AdError(ValretixAdsError.REQUEST_CONFIG_FAILED.ordinal(), msg)));
            }
        });
    }

    private void loadNext(final LinkedList<SplashBlock> queue, final Activity activity, final AdSlot adSlot,
                          final AdEventListener listener) {
        while (!queue.isEmpty()) {
            SplashBlock block = queue.poll();
            // The supplier info carries the factory key, price level, keys and block id into
            // create, so the platform is configured when it is made.
            SupplierBlockInfo info = new SupplierBlockInfo(mFactory.keyOf(block.getThirdPartyName(),
                    block.getAdsVersion()), mFactory.priceLevelOf(block.getThirdPartyName()), block.getAppKey(),
                    block.getAppSecret(), block.getThirdPartyBlockID());
            Object plugin = mFactory.create(block.getThirdPartyName(), block.getAdsVersion(), info);
            if (!mPlatformClass.isInstance(plugin) || !((NativePlatformBase<?>) plugin).isSDKIncluded()
                    || !((NativePlatformBase<?>) plugin).isSupported()) {
                LogUtil.d(TAG, block.getThirdPartyName() + " is not available");
                continue;
            }
            final NativePlatformBase<?> platform = (NativePlatformBase<?>) plugin;
            LogUtil.d(TAG, "load from " + block.getThirdPartyName() + " for " + adSlot.getBlockId());
            // The listener is set before loadAd, so events raised while the load starts are not
            // missed.
            platform.setAdEventListener(new AdEventListener() {
                @Override
                public void onEvent(AdEvent event) {
                    // Type 1 is forwarded with the platform's ad data, and types 2 and -1 try the
                    // next block; any other type is dropped here.
                    if (event.getType() == 1) {
                        listener.onEvent(new AdEvent(1, platform.getNativeADData()));
                    } else if (event.getType() == 2 || event.getType() == -1) {
                        loadNext(queue, activity, adSlot, listener);
                    }
                }
            });
            platform.loadAd(activity, adSlot);
            return;
        }
        // Reached when the queue is empty, either at once for an unknown block or after every
        // platform has failed.
        listener.onEvent(new AdEvent(2, new AdError(ValretixAdsError.THIRD_PARTY_ERROR.ordinal(),
                "No ad for block " + adSlot.getBlockId())));
    }
}
