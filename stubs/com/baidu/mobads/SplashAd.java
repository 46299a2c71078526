/*
 * Stand-in for the Baidu ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

import stubnet.AdNetwork;

/**
 * A splash that loads and shows itself in the container once created, for 5 seconds with a skip
 * countdown.
 */
public class SplashAd {
    private static final int SHOW_SECONDS = 5;
    private Runnable mStop = () -> {
    };

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String placeId, boolean canClick) {
        AdNetwork.post(() -> {
            if (!AdNetwork.serves("Baidu", AdView.appSid(), placeId)) {
                listener.onAdFailed("no ad for place " + placeId);
                return;
            }
            mStop = AdNetwork.showSplash(context, container, "Baidu splash ad", 0xFF1A237E, v -> {
                if (canClick) {
                    listener.onAdClick();
                }
            }, SHOW_SECONDS, listener::onAdDismissed);
            listener.onAdPresent();
        });
    }

    public static void setMaxVideoCacheCapacityMb(int megabytes) {
    }

    public void destroy() {
        mStop.run();
    }
}
