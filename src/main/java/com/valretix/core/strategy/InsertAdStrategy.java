/*
 * Loads and shows interstitial ads for each of our blocks. init stores a Slot under the block id,
 * fetches the config and orders the third-party blocks with BlockChooser. loadNext then preloads
 * them one at a time. Events of the current platform move the Slot on: a cache ready marks it
 * loaded, and a load failure tries the next block. showAd needs isReady to hold and hands the ad
 * to the platform. Show events go to the interaction listener, and a show is counted against the
 * block's daily limit when that block has one.
 */
package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixInterstitialAd;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.factory.PlatformFactory;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.ChannelType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 插屏广告的加载与展示：按配置依次尝试第三方广告位，第一个加载成功的用于展示
 */
public class InsertAdStrategy {
    private static final String TAG = "ValretixAds_InsertAdStrategy";
    private static final InsertAdStrategy sInstance = new InsertAdStrategy();

    /**
     * Creates the interstitial channel's platform adapters by third-party name and version.
     */
    private final PlatformFactory mFactory = new PlatformFactory(ChannelType.INTERSTITIAL);
    /**
     * One Slot per block id; a later init for the same id replaces the entry, but the replaced
     * Slot still gets its own callbacks.
     */
    private final Map<String, Slot> mSlots = new HashMap<>();

    public static InsertAdStrategy get() {
        return sInstance;
    }

    /**
     * State of one of our blocks: the listeners, the blocks still to try, the block and platform
     * loading or loaded, and whether an ad is loaded or on screen.
     */
    private static class Slot {
        ValretixInterstitialAd.AdLoadListener loadListener;
        ValretixInterstitialAd.AdInteractionListener interactionListener;
        Activity activity;
        LinkedList<SplashBlock> queue = new LinkedList<>();
        SplashBlock block;
        BaseInsertPlatform platform;
        boolean loaded;
        boolean showing;
    }

    public void init(Activity activity, final String blockId, ValretixInterstitialAd.AdLoadListener listener) {
        final Slot slot = new Slot();
        slot.loadListener = listener;
        slot.activity = activity;
        // The slot is stored before the config is fetched, so isReady can answer false while
        // loading is still under way.
        mSlots.put(blockId, slot);
        ConfigManager.get().loadConfig(ConfigManager.TYPE_INTERSTITIAL, new RequestCallback() {
            @Override
            public void onComplete(Object... result) {
                slot.queue = BlockChooser.order(ConfigManager.get().getConfig(ConfigManager.TYPE_INTERSTITIAL),
                        blockId);
                if (slot.queue.isEmpty()) {
                    // An unknown block or one with no usable third-party block fails here without
                    // creating any platform.
                    slot.loadListener.onAdLoadFailed(blockId, ValretixAdsError.CONFIG_ERROR.ordinal(),
                            "No interstitial ad configured for block " + blockId);
                    return;
                }
                loadNext(slot, blockId);
            }

            @Override
            public void onError(int code, String msg) {
                slot.loadListener.onAdLoadFailed(blockId, ValretixAdsError.REQUEST_CONFIG_FAILED.ordinal(), msg);
            }
        });
    }

    private void loadNext(Slot slot, String blockId) {
        // Unavailable platforms are skipped in this loop; a preload that fails later comes back
        // through Events.onAdFailed.
        while (!slot.queue.isEmpty()) {
            SplashBlock block = slot.queue.poll();
            Object plugin = mFactory.create(block.getThirdPartyName(), block.getAdsVersion(), null);
            if (!(plugin instanceof BaseInsertPlatform) || !((BaseInsertPlatform) plugin).isSDKIncluded()
                    || !((BaseInsertPlatform) plugin).isSupported()) {
                LogUtil.d(TAG, block.getThirdPartyName() + " is not available for interstitial");
                continue;
            }
            BaseInsertPlatform platform = (BaseInsertPlatform) plugin;
            platform.setThirdPartyBlockId(block.getThirdPartyBlockID());
            platform.setPlatformPriceLevel(mFactory.priceLevelOf(block.getThirdPartyName()));
            slot.block = block;
            // slot.platform marks the current attempt; Events from any earlier platform compare
            // against it and are ignored.
            slot.platform = platform;
            LogUtil.d(TAG, "load interstitial from " + block.getThirdPartyName() + " for " + blockId);
            platform.preload(slot.activity, block.getAppKey(), block.getThirdPartyBlockID(), block.getAppSecret(),
                    blockId, new Events(slot, platform, blockId));
            return;
        }
        // Clearing the platform leaves no current attempt, so events from the last platform no
        // longer match.
        slot.platform = null;
        slot.loadListener.onAdLoadFailed(blockId, ValretixAdsError.THIRD_PARTY_ERROR.ordinal(),
                "No interstitial ad for block " + blockId);
    }

    /**
     * @param log whether to log the answer
     */
    public boolean isReady(String blockId, boolean log) {
        Slot slot = mSlots.get(blockId);
        // The slot must be marked loaded and the platform's status code must be 2 for the block.
        boolean ready = slot != null && slot.loaded && slot.platform.getStatusCode(blockId) == 2;
        if (log) {
            LogUtil.d(TAG, "isReady " + blockId + ": " + ready);
        }
        return ready;
    }

    public void showAd(Activity activity, String blockId, ValretixInterstitialAd.AdInteractionListener listener) {
        Slot slot = mSlots.get(blockId);
        if (slot == null || !isReady(blockId, true)) {
            listener.onAdError(ValretixAdsError.SHOW_ERROR.ordinal(), "The interstitial ad is not ready.");
            return;
        }
        slot.interactionListener = listener;
        // Clearing loaded first means the same ad is not ready again until a new cache ready;
        // showing makes later failures go to the interaction listener.
        slot.loaded = false;
        slot.showing = true;
        slot.platform.show(activity, slot.block.getThirdPartyBlockID(), blockId);
    }

    /**
     * Forwards the events of one platform for one slot, using the captured block id rather than
     * the id passed in.
     */
    private class Events implements InterstitialAdEventListener {
        private final Slot slot;
        private final BaseInsertPlatform platform;
        private final String blockId;

        Events(Slot slot, BaseInsertPlatform platform, String blockId) {
            this.slot = slot;
            this.platform = platform;
            this.blockId = blockId;
        }

        @Override
        public void onCacheReady(String ourBlockId) {
            // Load results from a platform that has been replaced, or that arrive while an ad is
            // showing, leave the slot unchanged.
            if (slot.platform == platform && !slot.showing) {
                slot.loaded = true;
                slot.loadListener.onAdLoaded(blockId);
            }
        }

        @Override
        public void onAdShow(String ourBlockId, String platformName) {
            SplashBlock block = slot.block;
            // Only a block with a positive show number is counted; the returned limit answer is
            // not used here.
            if (block.getShowNumber() > 0) {
                ShowLimitHelper.increaseAndCheckOutOutLimit(ShowLimitHelper.getKey(block.isPriority(), blockId,
                        block.getThirdPartyBlockID()), block.getShowNumber());
            }
            if (slot.interactionListener != null) {
                slot.interactionListener.onAdDisplayed();
            }
        }

        @Override
        public void onAdClick(String ourBlockId) {
            if (slot.interactionListener != null) {
                slot.interactionListener.onAdClicked();
            }
        }

        @Override
        public void onAdClose(String ourBlockId) {
            slot.showing = false;
            if (slot.interactionListener != null) {
                slot.interactionListener.onAdDismissed();
            }
        }

        @Override
        public void onAdFailed(String ourBlockId, ValretixAdsError error, String msg) {
            LogUtil.d(TAG, "failed: " + error + " " + msg);
            // A failure while showing ends the show for the app; a failure while loading on the
            // current platform moves on to the next block. Any other failure is only logged.
            if (slot.showing) {
                slot.showing = false;
                if (slot.interactionListener != null) {
                    slot.interactionListener.onAdError(error.ordinal(), msg);
                }
            } else if (slot.platform == platform && !slot.loaded) {
                loadNext(slot, blockId);
            }
        }
    }
}
