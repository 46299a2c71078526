/*
 * Stand-in for the QYS ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.quys.libs.open;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import stubnet.AdNetwork;

/**
 * A reward video that plays 3 seconds, then can be closed with its reward.
 */
public class QYRewardVideoAd extends QYAd {
    private static final long PLAY_MILLIS = 3000;
    private final Activity mActivity;
    private final QYRewardVideoListener mListener;

    public QYRewardVideoAd(Activity activity, String appId, String adsId, QYRewardVideoListener listener) {
        super(appId, adsId);
        mActivity = activity;
        mListener = listener;
    }

    public void loadAd() {
        load(mListener::onAdSuccess, mListener::onAdError);
    }

    public void showAd() {
        if (!loaded) {
            AdNetwork.post(() -> mListener.onAdError(NO_AD, "the video is not loaded"));
            return;
        }
        loaded = false;
        FrameLayout video = AdNetwork.placeholder(mActivity, "QYS reward video", 0xFF311B92,
                v -> mListener.onAdClick(), null);
        Dialog dialog = AdNetwork.showFullScreen(mActivity, video);
        AdNetwork.post(mListener::onAdReady);
        AdNetwork.postDelayed(() -> {
            mListener.onAdVideoCompletion();
            AdNetwork.addClose(video, v -> {
                dialog.dismiss();
                mListener.onAdClose();
            });
        }, PLAY_MILLIS);
    }
}
