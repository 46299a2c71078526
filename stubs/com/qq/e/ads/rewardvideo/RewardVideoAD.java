/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import stubnet.AdNetwork;

/**
 * A reward video that plays 3 seconds, then completes and rewards; then the user can close it.
 */
public class RewardVideoAD {
    private static final long PLAY_MILLIS = 3000;
    private static final long VALID_MILLIS = 30 * 60 * 1000;
    private final Context mContext;
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private boolean mLoaded;
    private boolean mShown;
    private long mExpireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (GDTADManager.getInstance().serves(mPosId)) {
                    mLoaded = true;
                    mShown = false;
                    // The ad stays valid for a fixed 30 minutes here, rather than for a time the
                    // real SDK receives with the ad.
                    mExpireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
                    mListener.onADLoad();
                    mListener.onVideoCached();
                } else {
                    mListener.onError(AdError.noAd(mPosId));
                }
            }
        });
    }

    public boolean hasShown() {
        return mShown;
    }

    public long getExpireTimestamp() {
        return mExpireTimestamp;
    }

    public void showAD() {
        if (!mLoaded || mShown || !(mContext instanceof Activity)) {
            AdNetwork.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(new AdError(4014, "the video is not loaded or already shown"));
                }
            });
            return;
        }
        mShown = true;
        final FrameLayout video = AdNetwork.placeholder(mContext, "GDT reward video", 0xFF6A1B9A,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onADClick();
                    }
                }, null);
        final Dialog dialog = AdNetwork.showFullScreen((Activity) mContext, video);
        // Playback is a fixed 3 second wait over a placeholder here, in place of a real video of
        // its own length.
        AdNetwork.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoComplete();
                mListener.onReward();
                AdNetwork.addClose(video, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mListener.onADClose();
                    }
                });
            }
        }, PLAY_MILLIS);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
            }
        });
    }
}
