/*
 * Stand-in for the 4399 ad union SDK (outside code, not served by a registry). It hands each call
 * to the project's own aggregator com.valretix and each callback back to the OnAu* listener.
 */
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGInterstitialAd;

public class AdUnionInterstitial {
    private final MGInterstitialAd mInterstitialAd;

    /**
     * Starts loading at once.
     */
    public AdUnionInterstitial(Activity activity, String adId, final OnAuInterstitialAdListener listener) {
        mInterstitialAd = MGAds.creator().interstitialObtain(activity, adId, new MGInterstitialAd.InterstitialCallback() {
            @Override
            public void onClick() {
                listener.onInterstitialClicked();
            }

            @Override
            public void onClose() {
                listener.onInterstitialClosed();
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onLoaded() {
                listener.onInterstitialLoaded();
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                listener.onInterstitialLoadFailed(msg);
            }

            @Override
            public void onShowFailed(int code, String msg) {
                listener.onInterstitialLoadFailed(msg);
            }
        });
        mInterstitialAd.load();
    }

    public void show() {
        mInterstitialAd.show();
    }
}
