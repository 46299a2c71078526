/*
 * Stand-in for the Toutiao (Pangle) ad SDK, which cannot be had here; see stubnet.AdNetwork for
 * how the stand-ins serve placements and show placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import stubnet.AdNetwork;

/**
 * A full-screen video that plays 3 seconds; closing it earlier skips it.
 */
public class TTFullScreenVideoAd {
    private static final long PLAY_MILLIS = 3000;
    private FullScreenVideoAdInteractionListener mListener;
    private boolean mComplete;

    TTFullScreenVideoAd(String codeId) {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final Runnable complete = () -> {
            mComplete = true;
            mListener.onVideoComplete();
        };
        final Dialog[] dialog = new Dialog[1];
        FrameLayout video = AdNetwork.placeholder(activity, "Toutiao full screen video", 0xFFAD1457,
                v -> mListener.onAdVideoBarClick(), v -> {
                    AdNetwork.cancel(complete);
                    dialog[0].dismiss();
                    if (!mComplete) {
                        mListener.onSkippedVideo();
                    }
                    mListener.onAdClose();
                });
        dialog[0] = AdNetwork.showFullScreen(activity, video);
        AdNetwork.post(() -> mListener.onAdShow());
        AdNetwork.postDelayed(complete, PLAY_MILLIS);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
