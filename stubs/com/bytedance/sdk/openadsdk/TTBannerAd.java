/*
 * Stand-in for the Toutiao (Pangle) ad SDK, which cannot be had here; see stubnet.AdNetwork for
 * how the stand-ins serve placements and show placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import stubnet.AdNetwork;

/**
 * A banner that, while on screen, slides to its next ad every slide interval (in ms).
 */
public class TTBannerAd {
    private static final int HEIGHT_DP = 50;
    private final Context mContext;
    private final FrameLayout mView;
    private int mIntervalMs;
    private int mSlide;
    private AdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislike;
    private final Runnable mNext = this::slide;

    TTBannerAd(Context context, String codeId) {
        mContext = context;
        mView = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                slide();
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                AdNetwork.cancel(mNext);
            }
        };
        mView.setMinimumHeight((int) (HEIGHT_DP * context.getResources().getDisplayMetrics().density));
    }

    public View getBannerView() {
        return mView;
    }

    public void setSlideIntervalTime(int intervalMs) {
        mIntervalMs = intervalMs;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        mDislike = callback;
    }

    private void slide() {
        mSlide++;
        mView.removeAllViews();
        mView.addView(AdNetwork.placeholder(mContext, "Toutiao banner ad " + mSlide, 0xFF283593,
                v -> mListener.onAdClicked(mView, 2), mDislike == null ? null : v -> {
                    AdNetwork.cancel(mNext);
                    mDislike.onSelected(0, "not interested");
                }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mView.getMinimumHeight()));
        if (mListener != null) {
            // Reports type 2 for every slide, and clicks do the same. Pangle passes the ad's own
            // interaction type.
            mListener.onAdShow(mView, 2);
        }
        if (mIntervalMs > 0) {
            AdNetwork.postDelayed(mNext, mIntervalMs);
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
