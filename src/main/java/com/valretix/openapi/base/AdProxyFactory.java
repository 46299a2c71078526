/*
 * Implements AdCreator by constructing the matching Impl class for each format and passing every
 * argument through unchanged. Nothing is cached: each call yields a new object with its own
 * callback and state, such as the load flag kept by BaseAd.
 */
package com.valretix.openapi.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.ad.MGBannerAdImpl;
import com.valretix.openapi.ad.MGExpressAdImpl;
import com.valretix.openapi.ad.MGFeedAdImpl;
import com.valretix.openapi.ad.MGInterstitialAdImpl;
import com.valretix.openapi.ad.MGNativeImpl;
import com.valretix.openapi.ad.MGSplashImpl;
import com.valretix.openapi.ad.MGVideoAdImpl;

/**
 * 广告创造的工厂
 */
public class AdProxyFactory implements AdCreator {
    @Override
    public MGSplashAd splashObtain(Activity activity, String mediaBlockId, ViewGroup container, View skipView, MGSplashAd.SplashCallback callback) {
        // The result holds the container and skip view weakly; loadAndShow fails with -1 if the
        // container is gone by then.
        return new MGSplashImpl(activity, mediaBlockId, container, skipView, callback);
    }

    @Override
    public MGVideoAd videoObtain(Activity activity, String mediaBlockId, MGVideoAd.VideoCallback callback) {
        // Two objects obtained for the same block id still share one VideoAdStrategy, but each has
        // its own alreadyCallLoad flag.
        return new MGVideoAdImpl(activity, mediaBlockId, callback);
    }

    @Override
    public MGInterstitialAd interstitialObtain(Activity activity, String mediaBlockId, MGInterstitialAd.InterstitialCallback callback) {
        return new MGInterstitialAdImpl(activity, mediaBlockId, callback);
    }

    @Override
    public MGBannerAd bannerObtain(Activity activity, AdSlot adSlot, MGBannerAd.BannerAdCallback bannerCallback) {
        // Banner, native and express objects receive the whole AdSlot rather than a block id
        // string.
        return new MGBannerAdImpl(activity, adSlot, bannerCallback);
    }

    @Override
    public MGNativeAd nativeAdObtain(Activity activity, AdSlot slot, MGNativeAd.NativeAdLoadCallback nativeAdLoadCallback) {
        return new MGNativeImpl(activity, slot, nativeAdLoadCallback);
    }

    @Override
    public MGExpressAd expressAdObtain(Activity activity, AdSlot adSlot, MGExpressAd.ExpressAdLoadCallback expressAdLoadCallback) {
        return new MGExpressAdImpl(activity, adSlot, expressAdLoadCallback);
    }

    @Override
    public MGFeedAd feedAdObtain(Activity activity, FeedAdParams adSlot, MGFeedAd.FeedADLoadCallback nativeUnifiedADListener) {
        // The feed params are passed on as given; this factory does not inspect them.
        return new MGFeedAdImpl(activity, adSlot, nativeUnifiedADListener);
    }
}
