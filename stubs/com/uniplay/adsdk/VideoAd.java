/*
 * Stand-in for the Uniplay ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve an app (the SDK has no placement ids: each ad type is served per app id) and
 * show placeholders.
 */
package com.uniplay.adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.uniplay.adsdk.imp.OnVideoLPGListener;

import stubnet.AdNetwork;

/**
 * The reward video player: a video plays 3 seconds, completes, then can be closed.
 */
public class VideoAd {
    private static final int PLAY_MILLIS = 3000;
    private static final VideoAd sInstance = new VideoAd();
    private Activity mActivity;
    private String mAppId;
    private VideoAdListener mListener;
    private OnVideoLPGListener mLpgListener;
    private boolean mReady;

    public static VideoAd getInstance() {
        return sInstance;
    }

    public VideoAd init(Activity activity, String appId, VideoAdListener listener) {
        mActivity = activity;
        mAppId = appId;
        mListener = listener;
        return this;
    }

    public void setOnLPGClickListener(OnVideoLPGListener listener) {
        mLpgListener = listener;
    }

    public void loadVideoAd() {
        AdNetwork.post(() -> {
            mReady = AdNetwork.serves("Uniplay", mAppId, "video");
            if (mReady) {
                mListener.onVideoAdReady();
            } else {
                mListener.onVideoAdFailed("no video for app " + mAppId);
            }
        });
    }

    public void playVideoAd() {
        if (!mReady) {
            AdNetwork.post(() -> mListener.onVideoAdFailed("not ready"));
            return;
        }
        mReady = false;
        FrameLayout video = AdNetwork.placeholder(mActivity, "Uniplay reward video", 0xFF01579B, v -> {
            if (mLpgListener != null) {
                mLpgListener.onVideoLPGClickListener();
            }
        }, null);
        Dialog dialog = AdNetwork.showFullScreen(mActivity, video);
        AdNetwork.post(mListener::onVideoAdStart);
        AdNetwork.postDelayed(() -> {
            mListener.onVideoAdProgress(PLAY_MILLIS, PLAY_MILLIS);
            mListener.onVideoAdComplete();
            AdNetwork.addClose(video, v -> {
                dialog.dismiss();
                mListener.onVideoAdClose();
            });
        }, PLAY_MILLIS);
    }
}
