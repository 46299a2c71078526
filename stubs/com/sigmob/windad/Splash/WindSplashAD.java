/*
 * Stand-in for the Sigmob ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import stubnet.AdNetwork;

/**
 * A splash that loads and shows itself in the container once created, for 5 seconds with a skip
 * countdown.
 */
public class WindSplashAD {
    private static final int SHOW_SECONDS = 5;

    public WindSplashAD(Activity activity, ViewGroup container, WindSplashAdRequest request, WindSplashADListener listener) {
        AdNetwork.post(() -> {
            if (!WindAds.sharedAds().serves(request.placementId)) {
                listener.onSplashAdFailToPresent(WindAdError.noAd(request.placementId), request.placementId);
                return;
            }
            AdNetwork.showSplash(activity, container, "Sigmob splash ad", 0xFF4E342E, v -> listener.onSplashAdClicked(),
                    SHOW_SECONDS, listener::onSplashClosed);
            listener.onSplashAdSuccessPresentScreen();
        });
    }
}
