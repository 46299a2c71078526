/*
 * Stand-in for the Toutiao (Pangle) ad SDK, which cannot be had here; see stubnet.AdNetwork for
 * how the stand-ins serve placements and show placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import stubnet.AdNetwork;

/**
 * A splash view that shows for 5 seconds with its own skip countdown, unless the app counts down
 * itself (setNotAllowSdkCountdown).
 */
public class TTSplashAd {
    private static final int SHOW_SECONDS = 5;
    private final Context mContext;
    private final String mCodeId;
    private AdInteractionListener mListener;
    private boolean mSdkCountdown = true;
    private boolean mOver;
    private FrameLayout mView;

    TTSplashAd(Context context, String codeId) {
        mContext = context;
        mCodeId = codeId;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * @return 2 opens a page, 4 downloads an app
     */
    public int getInteractionType() {
        // This stub always reports 2; the real SDK returns the interaction type of the ad it
        // actually loaded.
        return 2;
    }

    /**
     * The listener is dropped here, while the real SDK reports download progress through it for
     * ads that download an app.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setNotAllowSdkCountdown() {
        mSdkCountdown = false;
    }

    public View getSplashView() {
        if (mView != null) {
            return mView;
        }
        mView = new FrameLayout(mContext) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                mListener.onAdShow(this, getInteractionType());
                if (mSdkCountdown) {
                    TextView skip = new TextView(mContext);
                    skip.setTextColor(0xFFFFFFFF);
                    skip.setBackgroundColor(0xFF000000);
                    skip.setPadding(16, 8, 16, 8);
                    skip.setOnClickListener(v -> over(true));
                    addView(skip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                    tick(skip, SHOW_SECONDS);
                }
            }
        };
        mView.addView(AdNetwork.placeholder(mContext, "Toutiao splash ad", 0xFF00695C,
                v -> mListener.onAdClicked(mView, getInteractionType()), null));
        return mView;
    }

    private void tick(final TextView skip, final int secondsLeft) {
        if (mOver) {
            return;
        }
        if (secondsLeft == 0) {
            over(false);
            return;
        }
        skip.setText("skip " + secondsLeft);
        AdNetwork.postDelayed(() -> tick(skip, secondsLeft - 1), 1000);
    }

    private void over(boolean skipped) {
        if (!mOver) {
            mOver = true;
            if (skipped) {
                mListener.onAdSkip();
            } else {
                mListener.onAdTimeOver();
            }
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
