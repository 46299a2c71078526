/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import stubnet.AdNetwork;

/**
 * A banner view that loads a new ad every refresh interval while it is shown.
 */
public class BannerView extends FrameLayout {
    private static final int HEIGHT_DP = 50;
    private final String mAppId;
    private final String mPosId;
    private BannerADListener mListener;
    private int mRefreshSeconds;
    private boolean mShowClose;
    private int mLoads;
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            loadAD();
        }
    };

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        mAppId = appId;
        mPosId = posId;
        setMinimumHeight((int) (HEIGHT_DP * activity.getResources().getDisplayMetrics().density));
    }

    public void setRefresh(int seconds) {
        mRefreshSeconds = seconds;
    }

    public void setShowClose(boolean showClose) {
        mShowClose = showClose;
    }

    public void setADListener(BannerADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (!AdNetwork.serves("GDT", mAppId, mPosId)) {
                    mListener.onNoAD(AdError.noAd(mPosId));
                    return;
                }
                mLoads++;
                removeAllViews();
                addView(AdNetwork.placeholder(getContext(), "GDT banner ad " + mLoads, 0xFF1565C0,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mListener.onADClicked();
                            }
                        }, mShowClose ? new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                destroy();
                                mListener.onADClosed();
                            }
                        } : null), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getMinimumHeight()));
                mListener.onADReceiv();
                if (isAttachedToWindow()) {
                    mListener.onADExposure();
                }
                if (mRefreshSeconds > 0) {
                    AdNetwork.postDelayed(mRefresh, mRefreshSeconds * 1000L);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) {
            mListener.onADExposure();
        }
    }

    public void destroy() {
        AdNetwork.cancel(mRefresh);
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
