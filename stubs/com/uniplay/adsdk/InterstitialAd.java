/*
 * Stand-in for the Uniplay ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve an app (the SDK has no placement ids: each ad type is served per app id) and
 * show placeholders.
 */
package com.uniplay.adsdk;

import android.app.Activity;

import stubnet.AdNetwork;

public class InterstitialAd {
    private final String mAppId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public InterstitialAd(Activity activity, String appId) {
        mAppId = appId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadInterstitialAd() {
        AdNetwork.post(() -> {
            mReady = AdNetwork.serves("Uniplay", mAppId, "interstitial");
            if (mReady) {
                mListener.onInterstitialAdReady();
            } else {
                mListener.onInterstitialAdFailed("no interstitial for app " + mAppId);
            }
        });
    }

    public boolean isInterstitialAdReady() {
        return mReady;
    }

    public void showInterstitialAd(Activity activity) {
        if (!mReady) {
            AdNetwork.post(() -> mListener.onInterstitialAdFailed("not ready"));
            return;
        }
        mReady = false;
        AdNetwork.showInterstitial(activity, "Uniplay interstitial ad", 0xFF00838F, v -> mListener.onInterstitialAdClick(), mListener::onInterstitialAdClose);
        AdNetwork.post(mListener::onInterstitialAdShow);
    }
}
