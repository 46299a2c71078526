/*
 * Stand-in for the QYS ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.quys.libs.open;

import android.app.Activity;

import stubnet.AdNetwork;

public class QYInterstitialAd extends QYAd {
    private final Activity mActivity;
    private final QYInterstitialListener mListener;

    public QYInterstitialAd(Activity activity, String appId, String adsId, QYInterstitialListener listener) {
        super(appId, adsId);
        mActivity = activity;
        mListener = listener;
    }

    public void loadAd() {
        load(mListener::onAdSuccess, mListener::onAdError);
    }

    public void showAd() {
        if (!loaded) {
            AdNetwork.post(() -> mListener.onAdError(NO_AD, "the ad is not loaded"));
            return;
        }
        loaded = false;
        AdNetwork.showInterstitial(mActivity, "QYS interstitial ad", 0xFF4A148C, v -> mListener.onAdClick(), mListener::onAdClose);
        AdNetwork.post(mListener::onAdReady);
    }
}
