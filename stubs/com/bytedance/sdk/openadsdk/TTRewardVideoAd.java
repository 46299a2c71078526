/*
 * Stand-in for the Toutiao (Pangle) ad SDK, which cannot be had here; see stubnet.AdNetwork for
 * how the stand-ins serve placements and show placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import stubnet.AdNetwork;

/**
 * A reward video that plays 3 seconds, then completes and verifies the reward; then it can be closed.
 */
public class TTRewardVideoAd {
    private static final long PLAY_MILLIS = 3000;
    private final String mCodeId;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(String codeId) {
        mCodeId = codeId;
    }

    public void setShowDownLoadBar(boolean show) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final FrameLayout video = AdNetwork.placeholder(activity, "Toutiao reward video", 0xFF4527A0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onAdVideoBarClick();
                    }
                }, null);
        final Dialog dialog = AdNetwork.showFullScreen(activity, video);
        AdNetwork.post(() -> mListener.onAdShow());
        AdNetwork.postDelayed(() -> {
            mListener.onVideoComplete();
            mListener.onRewardVerify(true, 1, "reward of " + mCodeId);
            AdNetwork.addClose(video, v -> {
                dialog.dismiss();
                mListener.onAdClose();
            });
        }, PLAY_MILLIS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
