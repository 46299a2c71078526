/*
 * Stand-in for the Baidu ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

import stubnet.AdNetwork;

public class InterstitialAd {
    private final String mPlaceId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public InterstitialAd(Context context, String placeId) {
        mPlaceId = placeId;
    }

    public void setListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AdNetwork.post(() -> {
            // Readiness here comes only from AdNetwork.serves for the app sid and place id, not
            // from a network request as in the Baidu SDK.
            mReady = AdNetwork.serves("Baidu", AdView.appSid(), mPlaceId);
            if (mReady) {
                mListener.onAdReady();
            } else {
                mListener.onAdFailed("no ad for place " + mPlaceId);
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void showAd(Activity activity) {
        if (!mReady) {
            AdNetwork.post(() -> mListener.onAdFailed("the ad is not ready"));
            return;
        }
        mReady = false;
        AdNetwork.showInterstitial(activity, "Baidu interstitial ad", 0xFFB71C1C, v -> mListener.onAdClick(this), mListener::onAdDismissed);
        AdNetwork.post(() -> mListener.onAdPresent());
    }
}
