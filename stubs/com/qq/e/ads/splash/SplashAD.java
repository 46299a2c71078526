/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import stubnet.AdNetwork;

/**
 * A splash that counts down 5 seconds and can be skipped.
 */
public class SplashAD {
    private static final int SHOW_SECONDS = 5;
    private final Activity mActivity;
    private final View mSkipView;
    private final String mPosId;
    private final SplashADListener mListener;
    private boolean mLoaded;
    private boolean mDismissed;

    /**
     * The fetch delay is ignored here, whereas the real SDK uses it as the time limit for fetching
     * the splash.
     */
    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        mActivity = activity;
        mSkipView = skipView;
        mPosId = posId;
        mListener = listener;
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, null, posId, listener, fetchDelay);
    }

    /**
     * An empty body here, while the real SDK preloads splash material.
     */
    public void preLoad() {
    }

    public void fetchAdOnly() {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (GDTADManager.getInstance().serves(mPosId)) {
                    mLoaded = true;
                    mListener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
                } else {
                    mListener.onNoAD(AdError.noAd(mPosId));
                }
            }
        });
    }

    public void showAd(final ViewGroup container) {
        if (!mLoaded) {
            AdNetwork.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onNoAD(AdError.noAd(mPosId));
                }
            });
            return;
        }
        FrameLayout ad = AdNetwork.placeholder(mActivity, "GDT splash ad", 0xFF2E7D32, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked();
            }
        }, null);
        final TextView skip = new TextView(mActivity);
        skip.setTextColor(0xFFFFFFFF);
        skip.setBackgroundColor(0xFF000000);
        skip.setPadding(16, 8, 16, 8);
        View skipControl = mSkipView != null ? mSkipView : skip;
        skipControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (mSkipView == null) {
            ad.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
        }
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onADPresent();
        mListener.onADExposure();
        // The countdown always runs a fixed 5 seconds here, instead of a length that comes with
        // the served ad.
        tick(skip, SHOW_SECONDS);
    }

    private void tick(final TextView skip, final int secondsLeft) {
        if (mDismissed) {
            return;
        }
        if (secondsLeft == 0) {
            dismiss();
            return;
        }
        skip.setText("skip " + secondsLeft);
        mListener.onADTick(secondsLeft * 1000L);
        AdNetwork.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(skip, secondsLeft - 1);
            }
        }, 1000);
    }

    private void dismiss() {
        if (!mDismissed) {
            mDismissed = true;
            mListener.onADDismissed();
        }
    }
}
