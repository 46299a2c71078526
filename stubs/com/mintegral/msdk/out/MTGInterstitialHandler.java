/*
 * Stand-in for the Mintegral (Mobvista) ad SDK, which cannot be had here; see stubnet.AdNetwork
 * for how the stand-ins serve placements and show placeholders.
 */
package com.mintegral.msdk.out;

import android.app.Activity;
import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;

import java.util.Map;

import stubnet.AdNetwork;

public class MTGInterstitialHandler {
    private final Context mContext;
    private final String mUnitId;
    private InterstitialListener mListener;
    private boolean mReady;

    public MTGInterstitialHandler(Context context, Map<String, Object> properties) {
        mContext = context;
        mUnitId = String.valueOf(properties.get("unit_id"));
    }

    public void setInterstitialListener(InterstitialListener listener) {
        mListener = listener;
    }

    public void preload() {
        AdNetwork.post(() -> {
            mReady = MIntegralSDK.serves(mUnitId);
            if (mReady) {
                mListener.onInterstitialLoadSuccess();
            } else {
                mListener.onInterstitialLoadFail("no ad for unit " + mUnitId);
            }
        });
    }

    public void show() {
        if (!mReady || !(mContext instanceof Activity)) {
            AdNetwork.post(() -> mListener.onInterstitialShowFail("the ad is not ready"));
            return;
        }
        mReady = false;
        // Only a coloured placeholder is shown here; the real handler shows the creative it
        // preloaded.
        AdNetwork.showInterstitial((Activity) mContext, "Mintegral interstitial ad", 0xFF827717, v -> mListener.onInterstitialAdClick(), mListener::onInterstitialClosed);
        AdNetwork.post(() -> mListener.onInterstitialShowSuccess());
    }
}
