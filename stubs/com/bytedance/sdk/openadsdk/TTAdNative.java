/*
 * Stand-in for the Toutiao (Pangle) ad SDK, which cannot be had here; see stubnet.AdNetwork for
 * how the stand-ins serve placements and show placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubnet.AdNetwork;

/**
 * Loads ads: each load answers asynchronously with the ad, or with an error when the app has no
 * such placement.
 */
public class TTAdNative {
    /** Pangle's code for a placement that has no ad. */
    static final int NO_AD = 20001;
    private final Context mContext;
    private final TTAdConfig mConfig;

    TTAdNative(Context context, TTAdConfig config) {
        mContext = context;
        mConfig = config;
    }

    private interface Answer {
        void ad();
    }

    private void answer(final AdSlot slot, final ErrorListener listener, final Answer answer) {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                // The answer comes from AdNetwork.serves for the app id and code id, not from
                // Pangle's servers.
                if (AdNetwork.serves("Toutiao", mConfig.appId, slot.codeId)) {
                    answer.ad();
                } else {
                    listener.onError(NO_AD, "no ad for code " + slot.codeId);
                }
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.codeId));
            // The cached callback follows the load right away because nothing is downloaded here.
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot.codeId));
            listener.onFullScreenVideoCached();
        });
    }

    /**
     * This stub ignores timeoutMs and never calls onTimeout; Pangle calls it when the splash does
     * not load in time.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        answer(slot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(mContext, slot.codeId)));
    }

    public void loadBannerAd(AdSlot slot, final BannerAdListener listener) {
        answer(slot, listener::onError, () -> listener.onBannerAdLoad(new TTBannerAd(mContext, slot.codeId)));
    }

    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, listener::onError, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            // Builds exactly adCount ads, numbered from 1, so a count of 3 gives ads 1, 2 and 3.
            for (int i = 1; i <= slot.adCount; i++) {
                ads.add(new TTNativeExpressAd(mContext, slot.codeId, i));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        answer(slot, listener::onError, () -> {
            List<TTNativeAd> ads = new ArrayList<>();
            for (int i = 1; i <= slot.adCount; i++) {
                ads.add(new TTNativeAd(mContext, slot.codeId, i));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        answer(slot, listener::onError, () -> {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 1; i <= slot.adCount; i++) {
                ads.add(new TTFeedAd(mContext, slot.codeId, i));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
