/*
 * Loads and shows banner ads per block ID. load fetches the banner config, and BlockChooser orders
 * the third-party candidates. loadNext then tries them in turn until one adapter starts loading.
 * Each adapter reports status codes to onStatus: failure (12) moves on to the next candidate, and
 * success (11) destroys the banner previously shown for that block. mSlots maps each block ID to
 * its latest Slot, which chooseAndShow, isLoadSuccessful and release read, and status 11 also
 * gates showing.
 */
package com.valretix.core.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixBannerAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.factory.PlatformFactory;
import com.valretix.core.strategy.BlockChooser;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.ChannelType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Banner 的加载与展示：按配置依次尝试第三方广告位，第一个加载成功的用于展示，
 * 同时带上控制台给的刷新间隔和关闭按钮设置
 */
public class BannerStrategy {
    private static final String TAG = "ValretixAds_BannerStrategy";
    private static final BannerStrategy sInstance = new BannerStrategy();

    private final PlatformFactory mFactory = new PlatformFactory(ChannelType.BANNER);
    /**
     * One entry per block ID; a new load replaces the entry and keeps the old slot as previous
     * until the new banner reports status 11.
     */
    private final Map<String, Slot> mSlots = new HashMap<>();

    public static BannerStrategy getInstance() {
        return sInstance;
    }

    private static class Slot {
        AdSlot adSlot;
        Activity activity;
        ValretixBannerAd.AdLoadListener loadListener;
        ValretixBannerAd.AdInteractionListener interactionListener;
        LinkedList<SplashBlock> queue = new LinkedList<>();
        AggregationConfigParser.AppBlockConfig blockConfig;
        BaseBannerPlatform platform;
        /** The banner shown before this load, destroyed once the new one has loaded. */
        Slot previous;
    }

    public void load(AdSlot adSlot, Activity activity, ValretixBannerAd.AdLoadListener listener) {
        final String blockId = adSlot.getBlockId();
        final Slot slot = new Slot();
        // The old banner stays up while the replacement loads and is destroyed only in onStatus on
        // status 11.
        slot.previous = mSlots.get(blockId);
        slot.adSlot = adSlot;
        slot.activity = activity;
        slot.loadListener = listener;
        // Stored before the config arrives, and its platform is null, so isLoadSuccessful is false
        // for this block until the new banner loads.
        mSlots.put(blockId, slot);
        ConfigManager.get().loadConfig(ConfigManager.TYPE_BANNER, new RequestCallback() {
            @Override
            public void onComplete(Object... result) {
                AggregationConfigParser.RealConfig config = ConfigManager.get().getConfig(ConfigManager.TYPE_BANNER);
                // BlockChooser decides the trial order, and loadNext consumes the queue front to
                // back, one candidate per attempt.
                slot.queue = BlockChooser.order(config, blockId);
                if (slot.queue.isEmpty()) {
                    slot.loadListener.onAdLoadFailed(blockId, ValretixAdsError.CONFIG_ERROR.ordinal(),
                            "No banner ad configured for block " + blockId);
                    return;
                }
                // Supplies the close-button flag and refresh interval that setup passes to every
                // adapter tried for this block.
                slot.blockConfig = BlockChooser.blockConfig(config, blockId);
                loadNext(slot, blockId);
            }

            @Override
            public void onError(int code, String msg) {
                slot.loadListener.onAdLoadFailed(blockId, ValretixAdsError.REQUEST_CONFIG_FAILED.ordinal(), msg);
            }
        });
    }

    private void loadNext(final Slot slot, final String blockId) {
        // Skips candidates whose adapter is missing from the build, is not a banner adapter, or
        // reports its SDK absent or unsupported. It returns after starting one load, and onStatus
        // calls back in here on failure.
        while (!slot.queue.isEmpty()) {
            SplashBlock block = slot.queue.poll();
            Object plugin = mFactory.create(block.getThirdPartyName(), block.getAdsVersion(), null);
            if (!(plugin instanceof BaseBannerPlatform) || !((BaseBannerPlatform) plugin).isSDKIncluded()
                    || !((BaseBannerPlatform) plugin).isSupported()) {
                LogUtil.d(TAG, block.getThirdPartyName() + " is not available for banner");
                continue;
            }
            final BaseBannerPlatform platform = (BaseBannerPlatform) plugin;
            // Set before setup and load, so this adapter's status callbacks pass the
            // current-platform check in onStatus.
            slot.platform = platform;
            // priceLevelOf reads trailing digits from the name: with only "GDT" in the factory
            // table, "GDT3" gives level 3.
            platform.setup(blockId, block.getAppKey(), block.getThirdPartyBlockID(), block.getAppSecret(),
                    mFactory.priceLevelOf(block.getThirdPartyName()), slot.blockConfig.showCloseButton,
                    slot.blockConfig.interval, slot.adSlot, new BaseBannerPlatform.LifeCycleListener() {
                        @Override
                        public void onLifeCycle(BaseBannerPlatform p, int status, String msg) {
                            onStatus(slot, p, blockId, status, msg);
                        }

                        @Override
                        public void onClick(BaseBannerPlatform p) {
                            if (slot.interactionListener != null) {
                                slot.interactionListener.onAdClicked(blockId);
                            }
                        }
                    });
            LogUtil.d(TAG, "load banner from " + block.getThirdPartyName() + " for " + blockId);
            platform.load(slot.activity);
            return;
        }
        // With no candidate left, clearing the platform makes isLoadSuccessful false and causes
        // late callbacks from earlier adapters to be ignored.
        slot.platform = null;
        slot.loadListener.onAdLoadFailed(blockId, ValretixAdsError.THIRD_PARTY_ERROR.ordinal(),
                "No banner ad for block " + blockId);
    }

    private void onStatus(Slot slot, BaseBannerPlatform platform, String blockId, int status, String msg) {
        // Drops callbacks from adapters that are no longer current, such as one that failed and
        // was replaced by the next candidate.
        if (slot.platform != platform) {
            return;
        }
        // The interaction listener is set only by chooseAndShow, so display, show-error and close
        // events that arrive before showing are dropped.
        ValretixBannerAd.AdInteractionListener listener = slot.interactionListener;
        switch (status) {
            // Loaded: the previous banner is destroyed only now, so the block never goes blank
            // during a reload.
            case 11:
                if (slot.previous != null && slot.previous.platform != null) {
                    slot.previous.platform.onDestroy();
                    slot.previous = null;
                }
                slot.loadListener.onAdLoaded(blockId);
                break;
            // Failed: this adapter is destroyed and the next candidate is tried, and loadNext
            // reports onAdLoadFailed once the queue is empty.
            case 12:
                LogUtil.d(TAG, "banner load failed: " + msg);
                platform.onDestroy();
                loadNext(slot, blockId);
                break;
            case 13:
                if (listener != null) {
                    listener.onAdDisplay(blockId);
                }
                break;
            case 14:
                if (listener != null) {
                    listener.onAdError(blockId, ValretixAdsError.SHOW_ERROR.ordinal(), msg);
                }
                break;
            case 16:
                if (listener != null) {
                    listener.onAdClose(blockId);
                }
                break;
            default:
                break;
        }
    }

    public void chooseAndShow(String blockId, ViewGroup container, Activity activity,
                              ValretixBannerAd.AdInteractionListener listener) {
        Slot slot = mSlots.get(blockId);
        // Only a slot whose current platform reports status 11 can be shown; the listener gets
        // SHOW_ERROR otherwise.
        if (slot == null || !isLoadSuccessful(blockId)) {
            listener.onAdError(blockId, ValretixAdsError.SHOW_ERROR.ordinal(), "The banner ad is not loaded.");
            return;
        }
        // Set before show, so display, click and close callbacks from the adapter reach this
        // listener.
        slot.interactionListener = listener;
        slot.platform.show(container, activity);
    }

    public boolean isLoadSuccessful(String blockId) {
        Slot slot = mSlots.get(blockId);
        return slot != null && slot.platform != null && slot.platform.getStatus() == 11;
    }

    /**
     * Removing the slot makes later isLoadSuccessful and chooseAndShow calls fail for this block
     * until it is loaded again.
     */
    public void release(String blockId) {
        Slot slot = mSlots.remove(blockId);
        if (slot != null && slot.platform != null) {
            slot.platform.onDestroy();
        }
    }
}
