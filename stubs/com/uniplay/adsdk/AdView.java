/*
 * Stand-in for the Uniplay ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve an app (the SDK has no placement ids: each ad type is served per app id) and
 * show placeholders.
 */
package com.uniplay.adsdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import stubnet.AdNetwork;

/**
 * A banner view that loads by itself once created (its first onAdShow) and reports again once
 * on screen; it loads a new ad every refresh interval (seconds).
 */
public class AdView extends FrameLayout {
    private final String mAppId;
    private AdBannerListener mListener;
    private int mRefreshSeconds;
    private int mLoads;
    private boolean mShown;
    private final Runnable mRefresh = this::load;

    public AdView(Context context, int size, String appId) {
        super(context);
        mAppId = appId;
        AdNetwork.post(this::load);
    }

    public void setAdListener(AdBannerListener listener) {
        mListener = listener;
    }

    public void setCLoseBtnBig() {
    }

    public void setRefreshInterval(int seconds) {
        mRefreshSeconds = seconds;
    }

    private void load() {
        if (mListener == null) {
            return;
        }
        if (!AdNetwork.serves("Uniplay", mAppId, "banner")) {
            mListener.onAdError("no banner for app " + mAppId);
            return;
        }
        mLoads++;
        removeAllViews();
        addView(AdNetwork.placeholder(getContext(), "Uniplay banner ad " + mLoads, 0xFF006064, v -> mListener.onAdClick(),
                null), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mShown = false;
        mListener.onAdShow(this);
        reportShow();
        if (mRefreshSeconds > 0) {
            AdNetwork.postDelayed(mRefresh, mRefreshSeconds * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdNetwork.post(this::reportShow);
    }

    private void reportShow() {
        if (!mShown && getChildCount() > 0 && isShown() && mListener != null) {
            mShown = true;
            mListener.onAdShow(this);
        }
    }
}
