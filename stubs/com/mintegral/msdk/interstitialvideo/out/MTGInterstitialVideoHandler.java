/*
 * Stand-in for the Mintegral (Mobvista) ad SDK, which cannot be had here; see stubnet.AdNetwork
 * for how the stand-ins serve placements and show placeholders.
 */
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.mintegral.msdk.MIntegralSDK;

import stubnet.AdNetwork;

/**
 * An interstitial video that plays 3 seconds; it can be closed at any time, complete or not.
 */
public class MTGInterstitialVideoHandler {
    private static final long PLAY_MILLIS = 3000;
    private final Activity mActivity;
    private final String mUnitId;
    private InterstitialVideoListener mListener;
    private boolean mReady;
    private boolean mComplete;

    public MTGInterstitialVideoHandler(Activity activity, String unitId) {
        mActivity = activity;
        mUnitId = unitId;
    }

    public void setRewardVideoListener(InterstitialVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        AdNetwork.post(() -> {
            mReady = MIntegralSDK.serves(mUnitId);
            if (mReady) {
                mListener.onLoadSuccess(mUnitId);
                mListener.onVideoLoadSuccess(mUnitId);
            } else {
                mListener.onVideoLoadFail("no ad for unit " + mUnitId);
            }
        });
    }

    public void show() {
        if (!mReady) {
            AdNetwork.post(() -> mListener.onShowFail("the video is not ready"));
            return;
        }
        mReady = false;
        mComplete = false;
        Runnable complete = () -> {
            mComplete = true;
            mListener.onVideoComplete(mUnitId);
        };
        Dialog[] dialog = new Dialog[1];
        // A coloured placeholder stands in for the video, and a timer marks it complete after
        // PLAY_MILLIS; the real handler plays the loaded video.
        dialog[0] = AdNetwork.showFullScreen(mActivity, AdNetwork.placeholder(mActivity, "Mintegral interstitial video",
                0xFF004D40, v -> mListener.onVideoAdClicked(mUnitId), v -> {
                    AdNetwork.cancel(complete);
                    dialog[0].dismiss();
                    mListener.onAdClose(mComplete);
                }));
        AdNetwork.post(() -> mListener.onAdShow());
        AdNetwork.postDelayed(complete, PLAY_MILLIS);
    }
}
