/*
 * Stand-in for the Kuaishou ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.kwad.sdk.export.i;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.kwad.sdk.video.VideoPlayConfig;

import stubnet.AdNetwork;

/**
 * A reward video, shown once: it plays 3 seconds, verifies the reward, then can be closed.
 */
public class KsRewardVideoAd {
    private static final long PLAY_MILLIS = 3000;
    private RewardAdInteractionListener mListener;
    private boolean mShown;

    public boolean isAdEnable() {
        return !mShown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity, VideoPlayConfig config) {
        mShown = true;
        final FrameLayout video = AdNetwork.placeholder(activity, "Kuaishou reward video", 0xFFE65100,
                v -> mListener.onAdClicked(), null);
        final Dialog dialog = AdNetwork.showFullScreen(activity, video);
        AdNetwork.post(() -> mListener.onVideoPlayStart());
        AdNetwork.postDelayed(() -> {
            mListener.onVideoPlayEnd();
            mListener.onRewardVerify();
            AdNetwork.addClose(video, v -> {
                dialog.dismiss();
                mListener.onPageDismiss();
            });
        }, PLAY_MILLIS);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
