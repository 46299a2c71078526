/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import stubnet.AdNetwork;

public class InterstitialAD {
    private final String mAppId;
    private final String mPosId;
    private InterstitialADListener mListener;
    private boolean mLoaded;

    public InterstitialAD(Activity activity, String appId, String posId) {
        mAppId = appId;
        mPosId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = AdNetwork.serves("GDT", mAppId, mPosId);
                if (mLoaded) {
                    mListener.onADReceive();
                } else {
                    mListener.onNoAD(AdError.noAd(mPosId));
                }
            }
        });
    }

    public void show(Activity activity) {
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
        AdNetwork.showInterstitial(activity, "GDT interstitial ad", 0xFFC62828, v -> {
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
