/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import stubnet.AdNetwork;

/**
 * An interstitial shown as a popup (loadAD/show) or full screen (loadFullScreenAD/showFullScreenAD).
 */
public class UnifiedInterstitialAD {
    private final Activity mActivity;
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private boolean mLoaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(final boolean video) {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = GDTADManager.getInstance().serves(mPosId);
                if (!mLoaded) {
                    mListener.onNoAD(AdError.noAd(mPosId));
                    return;
                }
                mListener.onADReceive();
                // This stub reports onVideoCached right after onADReceive without fetching any
                // video, whereas the GDT SDK calls it only once the full screen video has been
                // downloaded.
                if (video) {
                    mListener.onVideoCached();
                }
            }
        });
    }

    public void show() {
        showIn(mActivity, "GDT interstitial ad");
    }

    public void showFullScreenAD(Activity activity) {
        showIn(activity, "GDT full screen ad");
    }

    private void showIn(Activity activity, String word) {
        if (!mLoaded) {
            AdNetwork.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onNoAD(AdError.noAd(mPosId));
                }
            });
            return;
        }
        mLoaded = false;
        AdNetwork.showInterstitial(activity, word, 0xFFC62828, v -> {
            mListener.onADClicked();
            mListener.onADLeftApplication();
        }, mListener::onADClosed);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADOpened();
                mListener.onADExposure();
            }
        });
    }
}
