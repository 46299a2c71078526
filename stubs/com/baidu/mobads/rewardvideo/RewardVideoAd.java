/*
 * Stand-in for the Baidu ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;

import stubnet.AdNetwork;

/**
 * A reward video that plays 3 seconds, then can be closed; closing reports how much of it played
 * (1, all of it).
 */
public class RewardVideoAd {
    private static final long PLAY_MILLIS = 3000;
    private final Context mContext;
    private final String mPlaceId;
    private final RewardVideoAdListener mListener;
    private boolean mReady;

    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        mContext = context;
        mPlaceId = placeId;
        mListener = listener;
    }

    public void load() {
        AdNetwork.post(() -> {
            mReady = AdNetwork.serves("Baidu", AdView.appSid(), mPlaceId);
            if (mReady) {
                mListener.onVideoDownloadSuccess();
            } else {
                mListener.onAdFailed("no ad for place " + mPlaceId);
            }
        });
    }

    public void show() {
        // This stub ignores useSurfaceView and never calls onVideoDownloadFailed; a failed load
        // arrives as onAdFailed.
        if (!mReady || !(mContext instanceof Activity)) {
            AdNetwork.post(() -> mListener.onAdFailed("the video is not ready"));
            return;
        }
        mReady = false;
        final FrameLayout video = AdNetwork.placeholder(mContext, "Baidu reward video", 0xFF311B92,
                v -> mListener.onAdClick(), null);
        final Dialog dialog = AdNetwork.showFullScreen((Activity) mContext, video);
        AdNetwork.post(() -> mListener.onAdShow());
        AdNetwork.postDelayed(() -> {
            mListener.playCompletion();
            AdNetwork.addClose(video, v -> {
                dialog.dismiss();
                // Always reports 1 because the close button only appears after the 3-second play,
                // whereas the Baidu SDK reports the share actually played.
                mListener.onAdClose(1f);
            });
        }, PLAY_MILLIS);
    }

    /**
     * Resume and pause do nothing in this stub.
     */
    public void resume() {
    }

    public void pause() {
    }

    public interface RewardVideoAdListener {

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playPercent);

        void onAdFailed(String reason);
    }
}
