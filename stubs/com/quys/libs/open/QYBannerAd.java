/*
 * Stand-in for the QYS ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.quys.libs.open;

import android.app.Activity;
import android.view.ViewGroup;

import stubnet.AdNetwork;

public class QYBannerAd extends QYAd {
    private final Activity mActivity;
    private final QYBannerListener mListener;
    private final boolean mHideClose;
    private final int mWidth;
    private final int mHeight;

    public QYBannerAd(Activity activity, String appId, String adsId, QYBannerListener listener, boolean hideClose,
                      int width, int height) {
        super(appId, adsId);
        mActivity = activity;
        mListener = listener;
        mHideClose = hideClose;
        mWidth = width;
        mHeight = height;
    }

    public void loadAd() {
        load(mListener::onAdSuccess, mListener::onAdError);
    }

    public void showAd(final ViewGroup container) {
        container.removeAllViews();
        container.addView(AdNetwork.placeholder(mActivity, "QYS banner ad", 0xFF6A1B9A, v -> mListener.onAdClick(),
                mHideClose ? null : v -> {
                    container.removeAllViews();
                    mListener.onAdClose();
                }), new ViewGroup.LayoutParams(mWidth > 0 ? mWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                mHeight > 0 ? mHeight : ViewGroup.LayoutParams.MATCH_PARENT));
        AdNetwork.post(mListener::onAdReady);
    }
}
