/*
 * Stand-in for the Sigmob ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

import stubnet.AdNetwork;

/**
 * The one rewarded-video player: one listener (the last set), readiness kept per placement. A
 * video plays 3 seconds, then can be closed with its reward.
 */
public class WindRewardedVideoAd {
    private static final long PLAY_MILLIS = 3000;
    private static final WindRewardedVideoAd sInstance = new WindRewardedVideoAd();
    private final Set<String> mReady = new HashSet<>();
    private WindRewardedVideoAdListener mListener;

    public static WindRewardedVideoAd sharedInstance() {
        return sInstance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(WindRewardAdRequest request) {
        final String id = request.placementId;
        AdNetwork.post(() -> {
            if (WindAds.sharedAds().serves(id)) {
                mReady.add(id);
                mListener.onVideoAdPreLoadSuccess(id);
                mListener.onVideoAdLoadSuccess(id);
            } else {
                mListener.onVideoAdLoadError(WindAdError.noAd(id), id);
            }
        });
    }

    public boolean isReady(String placementId) {
        return mReady.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String id = request.placementId;
        if (!mReady.remove(id)) {
            AdNetwork.post(() -> mListener.onVideoAdPlayError(new WindAdError(600100, "not ready"), id));
            return;
        }
        final FrameLayout video = AdNetwork.placeholder(activity, "Sigmob reward video", 0xFF37474F,
                v -> mListener.onVideoAdClicked(id), null);
        final Dialog dialog = AdNetwork.showFullScreen(activity, video);
        AdNetwork.post(() -> mListener.onVideoAdPlayStart(id));
        AdNetwork.postDelayed(() -> {
            mListener.onVideoAdPlayEnd(id);
            AdNetwork.addClose(video, v -> {
                dialog.dismiss();
                mListener.onVideoAdClosed(new WindRewardInfo(true), id);
            });
        }, PLAY_MILLIS);
    }
}
