/*
 * Stand-in for the 4399 ad union SDK (outside code, not served by a registry). It hands each call
 * to the project's own aggregator com.valretix and each callback back to the OnAu* listener.
 */
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuVideoAdListener;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGVideoAd;

public class AdUnionVideo {
    private final MGVideoAd mVideoAd;

    /**
     * Starts loading at once.
     */
    public AdUnionVideo(Activity activity, String adId, final OnAuVideoAdListener listener) {
        mVideoAd = MGAds.creator().videoObtain(activity, adId, new MGVideoAd.VideoCallback() {
            @Override
            public void onClick() {
                listener.onVideoAdClicked();
            }

            @Override
            public void onClose() {
                listener.onVideoAdClosed();
            }

            @Override
            public void onReward(boolean isCompleted) {
                if (isCompleted) {
                    listener.onVideoAdComplete();
                }
            }

            @Override
            public void onPlay() {
                listener.onVideoAdShow();
            }

            @Override
            public void onLoaded() {
                listener.onVideoAdLoaded();
            }

            @Override
            public void onLoadedFailed(int errCode, String errMsg) {
                listener.onVideoAdFailed(errMsg);
            }

            @Override
            public void onPlayFailed(int errCode, String errMsg) {
                listener.onVideoAdFailed(errMsg);
            }
        });
        mVideoAd.load();
    }

    public boolean isReady() {
        return mVideoAd.isValid();
    }

    public void show() {
        mVideoAd.show();
    }
}
