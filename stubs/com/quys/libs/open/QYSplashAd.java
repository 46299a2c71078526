/*
 * Stand-in for the QYS ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.quys.libs.open;

import android.app.Activity;
import android.view.ViewGroup;

import stubnet.AdNetwork;

/**
 * A splash that loads and shows itself in the container once created, for 5 seconds with a skip
 * countdown.
 */
public class QYSplashAd extends QYAd {
    private static final int SHOW_SECONDS = 5;

    public QYSplashAd(Activity activity, ViewGroup container, String appId, String adsId, QYSplashListener listener) {
        super(appId, adsId);
        load(() -> {
            AdNetwork.showSplash(activity, container, "QYS splash ad", 0xFF880E4F, v -> listener.onAdClick(),
                    SHOW_SECONDS, listener::onAdDismissed);
            listener.onAdReady();
        }, listener::onAdError);
    }
}
