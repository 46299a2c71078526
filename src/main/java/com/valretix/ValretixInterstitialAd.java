/*
 * Groups the interstitial callbacks: the load listener names the block id, while the interaction
 * callbacks after loading carry no id.
 */
package com.valretix;

/**
 * 插屏广告的回调定义
 */
public class ValretixInterstitialAd {

    public interface AdLoadListener {

        void onAdLoaded(String blockId);

        void onAdLoadFailed(String blockId, int code, String msg);
    }

    public interface AdInteractionListener {

        void onAdClicked();

        void onAdDisplayed();

        void onAdDismissed();

        void onAdError(int code, String msg);
    }
}
