/*
 * Loads and shows rewarded video ads for each of our blocks. init stores a Slot under the block
 * id, fetches the config and orders the third-party blocks with BlockChooser. loadNext preloads
 * them one at a time. Events of the current platform mark the Slot loaded, or move on to the next
 * block when the load fails. show needs isReady and hands the video to the platform. Playback
 * events go to the same listener that heard the load, and a started video is counted against the
 * block's daily limit when it has one.
 */
package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixVideoAd;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.factory.PlatformFactory;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.ChannelType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 激励视频的加载与展示：按配置依次尝试第三方广告位，第一个加载成功的用于展示
 */
public class VideoAdStrategy {
    private static final String TAG = "ValretixAds_VideoAdStrategy";
    private static final VideoAdStrategy sInstance = new VideoAdStrategy();

    /**
     * Creates the video channel's platform adapters by third-party name and version.
     */
    private final PlatformFactory mFactory = new PlatformFactory(ChannelType.VIDEO);
    /**
     * One Slot per block id; a later init for the same id replaces the entry, but the replaced
     * Slot still gets its own callbacks.
     */
    private final Map<String, Slot> mSlots = new HashMap<>();

    public static VideoAdStrategy get() {
        return sInstance;
    }

    /**
     * One of our blocks: the listener, the blocks still to try, and the platform loading or loaded.
     */
    private static class Slot {
        ValretixVideoAd.AdListener listener;
        Activity activity;
        LinkedList<SplashBlock> queue = new LinkedList<>();
        SplashBlock block;
        BaseVideoPlatform platform;
        boolean loaded;
    }

    /**
     * Loads an ad for our block; the listener hears of the load and, later, of the show.
     */
    public void init(Activity activity, final String blockId, ValretixVideoAd.AdListener listener) {
        final Slot slot = new Slot();
        slot.listener = listener;
        slot.activity = activity;
        // The slot is stored before the config is fetched, so isReady can answer false while
        // loading is still under way.
        mSlots.put(blockId, slot);
        ConfigManager.get().loadConfig(ConfigManager.TYPE_VIDEO, new RequestCallback() {
            @Override
            public void onComplete(Object... result) {
                slot.queue = BlockChooser.order(ConfigManager.get().getConfig(ConfigManager.TYPE_VIDEO), blockId);
                if (slot.queue.isEmpty()) {
                    // An unknown block or one with no usable third-party block fails here without
                    // creating any platform.
                    slot.listener.onAdLoadFailed(ValretixAdsError.CONFIG_ERROR.ordinal(),
                            "No video ad configured for block " + blockId);
                    return;
                }
                loadNext(slot, blockId);
            }

            @Override
            public void onError(int code, String msg) {
                slot.listener.onAdLoadFailed(ValretixAdsError.REQUEST_CONFIG_FAILED.ordinal(), msg);
            }
        });
    }

    private void loadNext(Slot slot, String blockId) {
        // Unavailable platforms are skipped in this loop; a preload that fails later comes back
        // through Events.onAdLoadFailed.
        while (!slot.queue.isEmpty()) {
            SplashBlock block = slot.queue.poll();
            Object plugin = mFactory.create(block.getThirdPartyName(), block.getAdsVersion(), null);
            if (!(plugin instanceof BaseVideoPlatform) || !((BaseVideoPlatform) plugin).isSDKIncluded()
                    || !((BaseVideoPlatform) plugin).isSupported()) {
                LogUtil.d(TAG, block.getThirdPartyName() + " is not available for video");
                continue;
            }
            BaseVideoPlatform platform = (BaseVideoPlatform) plugin;
            platform.setThirdPartyBlockId(block.getThirdPartyBlockID());
            platform.setPlatformPriceLevel(mFactory.priceLevelOf(block.getThirdPartyName()));
            slot.block = block;
            // slot.platform marks the current attempt; Events from any earlier platform compare
            // against it and are ignored.
            slot.platform = platform;
            LogUtil.d(TAG, "load video from " + block.getThirdPartyName() + " for " + blockId);
            platform.preload(slot.activity, block.getAppKey(), block.getThirdPartyBlockID(), block.getAppSecret(),
                    new Events(slot, platform, blockId));
            return;
        }
        // Clearing the platform leaves no current attempt, so events from the last platform no
        // longer match.
        slot.platform = null;
        slot.listener.onAdLoadFailed(ValretixAdsError.THIRD_PARTY_ERROR.ordinal(), "No video ad for block " + blockId);
    }

    public boolean isReady(String blockId) {
        Slot slot = mSlots.get(blockId);
        // The slot must be marked loaded and the platform's status code must be 2.
        return slot != null && slot.loaded && slot.platform.getStatusCode() == 2;
    }

    public void show(Activity activity, String blockId) {
        Slot slot = mSlots.get(blockId);
        if (slot == null) {
            // Without a slot there is no listener to tell, so this case is only logged.
            LogUtil.w(TAG, "show before load: " + blockId);
            return;
        }
        if (!isReady(blockId)) {
            slot.listener.onAdError(blockId, ValretixAdsError.SHOW_ERROR.ordinal(), "The video ad is not ready.");
            return;
        }
        // Clearing loaded first means the same video is not ready again until a new load succeeds.
        slot.loaded = false;
        slot.platform.show(activity, slot.block.getThirdPartyBlockID(), blockId);
    }

    /**
     * Events of one platform: load results move the slot on, show events go to the listener.
     */
    private class Events implements VideoEventListener {
        private final Slot slot;
        private final BaseVideoPlatform platform;
        private final String blockId;

        Events(Slot slot, BaseVideoPlatform platform, String blockId) {
            this.slot = slot;
            this.platform = platform;
            this.blockId = blockId;
        }

        @Override
        public void onAdLoaded(String ourBlockId) {
            // A load result from a platform that has been replaced by a later attempt leaves the
            // slot unchanged.
            if (slot.platform == platform) {
                slot.loaded = true;
                slot.listener.onAdLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(String ourBlockId, ValretixAdsError error, String msg) {
            LogUtil.d(TAG, "load failed: " + error + " " + msg);
            // Only a failure of the current platform before it loaded moves on; a failure after
            // loading is only logged.
            if (slot.platform == platform && !slot.loaded) {
                loadNext(slot, blockId);
            }
        }

        @Override
        public void onVideoStarted(String ourBlockId, String platformName) {
            SplashBlock block = slot.block;
            // Only a block with a positive show number is counted; the returned limit answer is
            // not used here.
            if (block.getShowNumber() > 0) {
                ShowLimitHelper.increaseAndCheckOutOutLimit(ShowLimitHelper.getKey(block.isPriority(), blockId,
                        block.getThirdPartyBlockID()), block.getShowNumber());
            }
            slot.listener.onAdDisplayed(blockId);
        }

        @Override
        public void onVideoClicked(String ourBlockId) {
            slot.listener.onAdClicked(blockId);
        }

        @Override
        public void onVideoFinished(String ourBlockId, boolean reward) {
            // The reward flag from the platform is passed on unchanged with the dismiss.
            slot.listener.onAdDismissed(blockId, reward);
        }

        @Override
        public void onPlayFailed(String ourBlockId) {
            slot.listener.onAdError(blockId, ValretixAdsError.SHOW_ERROR.ordinal(), "The video failed to play.");
        }

        @Override
        public void onUnlockPlatform(int state) {
            // This event is only logged and does not change the slot.
            LogUtil.d(TAG, "platform unlocked: " + state);
        }
    }
}
