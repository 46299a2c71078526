/*
 * Stand-in for the QYS ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.quys.libs.open;

import android.app.Activity;
import android.view.ViewGroup;

import stubnet.AdNetwork;

/**
 * A template ad the SDK draws into the container given at show.
 */
public class QYNativeAd extends QYAd {
    private final Activity mActivity;
    private final QYNativeListener mListener;

    public QYNativeAd(Activity activity, String appId, String adsId, QYNativeListener listener) {
        super(appId, adsId);
        mActivity = activity;
        mListener = listener;
    }

    public void loadAd() {
        load(mListener::onAdSuccess, mListener::onAdError);
    }

    public void showAd(final ViewGroup container) {
        container.removeAllViews();
        container.addView(AdNetwork.placeholder(mActivity, "QYS template ad", 0xFF7B1FA2, v -> mListener.onAdClick(),
                v -> {
                    container.removeAllViews();
                    mListener.onAdClose();
                }));
        AdNetwork.post(mListener::onAdReady);
    }
}
