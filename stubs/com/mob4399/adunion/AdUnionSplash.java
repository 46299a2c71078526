/*
 * Stand-in for the 4399 ad union SDK (outside code, not served by a registry). It hands each call
 * to the project's own aggregator com.valretix and each callback back to the OnAu* listener.
 */
package com.mob4399.adunion;

import android.app.Activity;
import android.view.ViewGroup;

import com.mob4399.adunion.listener.OnAuSplashAdListener;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGSplashAd;

public class AdUnionSplash {

    public void loadSplashAd(Activity activity, ViewGroup container, String adId, final OnAuSplashAdListener listener) {
        MGAds.creator().splashObtain(activity, adId, container, null, new MGSplashAd.SplashCallback() {
            @Override
            public void onShow() {
                listener.onSplashExposure();
            }

            @Override
            public void onClick() {
                listener.onSplashClicked();
            }

            @Override
            public void onSkip() {
                listener.onSplashDismissed();
            }

            @Override
            public void onClose() {
                listener.onSplashDismissed();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                listener.onSplashLoadFailed(errorMsg);
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }).loadAndShow();
    }
}
