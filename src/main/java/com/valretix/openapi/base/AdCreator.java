/*
 * Declares one factory method per ad format. Each takes the host Activity and a result callback
 * and returns the public ad interface. Splash, video and interstitial are keyed by a media block
 * id string; banner, native and express take an AdSlot, and feed takes FeedAdParams.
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

/**
 * 广告创造接口
 */
public interface AdCreator {
    MGSplashAd splashObtain(Activity activity, String mediaBlockId, ViewGroup container, View skipView, MGSplashAd.SplashCallback callback);

    MGVideoAd videoObtain(Activity activity, String mediaBlockId, MGVideoAd.VideoCallback callback);

    MGInterstitialAd interstitialObtain(Activity activity, String mediaBlockId, MGInterstitialAd.InterstitialCallback callback);

    MGBannerAd bannerObtain(Activity activity, AdSlot adSlot, MGBannerAd.BannerAdCallback bannerCallback);

    MGNativeAd nativeAdObtain(Activity activity, AdSlot slot, MGNativeAd.NativeAdLoadCallback nativeAdLoadCallback);

    MGExpressAd expressAdObtain(Activity activity, AdSlot adSlot, MGExpressAd.ExpressAdLoadCallback expressAdLoadCallback);

    /**
     * Despite its name, adSlot here is a FeedAdParams, not an AdSlot.
     */
    MGFeedAd feedAdObtain(Activity activity, FeedAdParams adSlot, MGFeedAd.FeedADLoadCallback nativeUnifiedADListener);
}
