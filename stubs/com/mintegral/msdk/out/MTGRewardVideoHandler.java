/*
 * Stand-in for the Mintegral (Mobvista) ad SDK, which cannot be had here; see stubnet.AdNetwork
 * for how the stand-ins serve placements and show placeholders.
 */
package com.mintegral.msdk.out;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.mintegral.msdk.MIntegralSDK;

import stubnet.AdNetwork;

/**
 * A reward video that plays 3 seconds, shows its end card, then can be closed with its reward.
 */
public class MTGRewardVideoHandler {
    private static final long PLAY_MILLIS = 3000;
    private final Context mContext;
    private final String mUnitId;
    private RewardVideoListener mListener;
    private boolean mReady;

    public MTGRewardVideoHandler(Context context, String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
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

    public boolean isReady() {
        return mReady;
    }

    public void show(String rewardId) {
        if (!mReady || !(mContext instanceof Activity)) {
            AdNetwork.post(() -> mListener.onShowFail("the video is not ready"));
            return;
        }
        mReady = false;
        FrameLayout video = AdNetwork.placeholder(mContext, "Mintegral reward video", 0xFF1B5E20,
                v -> mListener.onVideoAdClicked(mUnitId), null);
        Dialog dialog = AdNetwork.showFullScreen((Activity) mContext, video);
        AdNetwork.post(() -> mListener.onAdShow());
        AdNetwork.postDelayed(() -> {
            mListener.onVideoComplete(mUnitId);
            mListener.onEndcardShow(mUnitId);
            AdNetwork.addClose(video, v -> {
                dialog.dismiss();
                // The stub always reports a completed view, an amount of 1 and the reward id as
                // the name; the real SDK reports whether the video was watched through and the
                // reward's configured name and amount.
                mListener.onAdClose(true, rewardId, 1);
            });
        }, PLAY_MILLIS);
    }
}
