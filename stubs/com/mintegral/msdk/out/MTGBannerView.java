/*
 * Stand-in for the Mintegral (Mobvista) ad SDK, which cannot be had here; see stubnet.AdNetwork
 * for how the stand-ins serve placements and show placeholders.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

import com.mintegral.msdk.MIntegralSDK;

import stubnet.AdNetwork;

/**
 * A banner view of the size given at init; it logs an impression once on screen and loads a new
 * ad every refresh time (seconds).
 */
public class MTGBannerView extends FrameLayout {
    private String mUnitId;
    private BannerSize mSize;
    private boolean mShowClose;
    private int mRefreshSeconds;
    private int mLoads;
    private BannerAdListener mListener;
    private final Runnable mRefresh = this::load;

    public MTGBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String unitId) {
        mSize = size;
        mUnitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean show) {
        mShowClose = show;
    }

    public void setRefreshTime(int seconds) {
        mRefreshSeconds = seconds;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void load() {
        AdNetwork.post(() -> {
            if (mListener == null) {
                return;
            }
            if (!MIntegralSDK.serves(mUnitId)) {
                mListener.onLoadFailed("no ad for unit " + mUnitId);
                return;
            }
            mLoads++;
            removeAllViews();
            addView(AdNetwork.placeholder(getContext(), "Mintegral banner ad " + mLoads, 0xFF33691E,
                    v -> mListener.onClick(), mShowClose ? v -> {
                        release();
                        mListener.onCloseBanner();
                    } : null), new LayoutParams(mSize.width, mSize.height));
            mListener.onLoadSuccessed();
            if (isAttachedToWindow()) {
                mListener.onLogImpression();
            }
            if (mRefreshSeconds > 0) {
                AdNetwork.postDelayed(mRefresh, mRefreshSeconds * 1000L);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0 && mListener != null) {
            mListener.onLogImpression();
        }
    }

    public void release() {
        AdNetwork.cancel(mRefresh);
        mListener = null;
        removeAllViews();
    }
}
