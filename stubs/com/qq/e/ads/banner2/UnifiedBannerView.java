/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import stubnet.AdNetwork;

/**
 * A banner view with a close control; its exposure is reported once it is on screen.
 */
public class UnifiedBannerView extends FrameLayout {
    private static final int HEIGHT_DP = 50;
    private final String mPosId;
    private final UnifiedBannerADListener mListener;
    private boolean mExposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mPosId = posId;
        mListener = listener;
        setMinimumHeight((int) (HEIGHT_DP * activity.getResources().getDisplayMetrics().density));
    }

    /**
     * This stub ignores the policy, whereas the GDT SDK uses it to decide whether starting an app
     * download first asks the user to confirm.
     */
    public void setDownConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void loadAD() {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (!GDTADManager.getInstance().serves(mPosId)) {
                    mListener.onNoAD(AdError.noAd(mPosId));
                    return;
                }
                removeAllViews();
                addView(AdNetwork.placeholder(getContext(), "GDT banner ad", 0xFF1565C0, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onADClicked();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        destroy();
                        mListener.onADClosed();
                    }
                }), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getMinimumHeight()));
                mListener.onADReceive();
                exposeIfShown();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (!mExposed && getChildCount() > 0 && isAttachedToWindow()) {
            mExposed = true;
            mListener.onADExposure();
        }
    }

    public void destroy() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
