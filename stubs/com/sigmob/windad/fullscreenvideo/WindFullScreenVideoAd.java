/*
 * Stand-in for the Sigmob ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

import stubnet.AdNetwork;

/**
 * The one full-screen video player: one listener, readiness per placement; a video plays 3
 * seconds and can be closed at any time.
 */
public class WindFullScreenVideoAd {
    /**
     * Every video in this stub plays for a fixed three seconds and shows a placeholder view,
     * whereas the Sigmob SDK plays the video it was served, so its length comes from the ad.
     */
    private static final long PLAY_MILLIS = 3000;
    private static final WindFullScreenVideoAd sInstance = new WindFullScreenVideoAd();
    private final Set<String> mReady = new HashSet<>();
    private WindFullScreenVideoAdListener mListener;

    public static WindFullScreenVideoAd sharedInstance() {
        return sInstance;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(WindFullScreenAdRequest request) {
        final String id = request.placementId;
        AdNetwork.post(() -> {
            if (WindAds.sharedAds().serves(id)) {
                mReady.add(id);
                mListener.onFullScreenVideoAdPreLoadSuccess(id);
                mListener.onFullScreenVideoAdLoadSuccess(id);
            } else {
                mListener.onFullScreenVideoAdLoadError(WindAdError.noAd(id), id);
            }
        });
    }

    public boolean isReady(String placementId) {
        return mReady.contains(placementId);
    }

    public void show(Activity activity, WindFullScreenAdRequest request) {
        final String id = request.placementId;
        if (!mReady.remove(id)) {
            AdNetwork.post(() -> mListener.onFullScreenVideoAdPlayError(new WindAdError(600100, "not ready"), id));
            return;
        }
        final Runnable end = () -> mListener.onFullScreenVideoAdPlayEnd(id);
        final Dialog[] dialog = new Dialog[1];
        FrameLayout video = AdNetwork.placeholder(activity, "Sigmob full screen video", 0xFF880E4F,
                v -> mListener.onFullScreenVideoAdClicked(id), v -> {
                    AdNetwork.cancel(end);
                    dialog[0].dismiss();
                    mListener.onFullScreenVideoAdClosed(id);
                });
        dialog[0] = AdNetwork.showFullScreen(activity, video);
        AdNetwork.post(() -> mListener.onFullScreenVideoAdPlayStart(id));
        AdNetwork.postDelayed(end, PLAY_MILLIS);
    }
}
