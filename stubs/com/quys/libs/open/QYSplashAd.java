/*
 * Stand-in for the QYS ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.quys.libs.open;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import stubnet.AdNetwork;

/**
 * A splash that loads and shows itself in the container once created, for 5 seconds with a skip
 * countdown.
 */
public class QYSplashAd extends QYAd {
    private static final int SHOW_SECONDS = 5;
    private final QYSplashListener mListener;
    private boolean mOver;

    public QYSplashAd(Activity activity, ViewGroup container, String appId, String adsId, QYSplashListener listener) {
        super(appId, adsId);
        mListener = listener;
        load(() -> {
            FrameLayout ad = AdNetwork.placeholder(activity, "QYS splash ad", 0xFF880E4F, v -> listener.onAdClick(), null);
            TextView skip = new TextView(activity);
            skip.setTextColor(0xFFFFFFFF);
            skip.setBackgroundColor(0xFF000000);
            skip.setPadding(16, 8, 16, 8);
            skip.setOnClickListener(v -> over());
            ad.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdReady();
            tick(skip, SHOW_SECONDS);
        }, listener::onAdError);
    }

    private void tick(TextView skip, int secondsLeft) {
        if (mOver) {
            return;
        }
        if (secondsLeft == 0) {
            over();
            return;
        }
        skip.setText("skip " + secondsLeft);
        AdNetwork.postDelayed(() -> tick(skip, secondsLeft - 1), 1000);
    }

    private void over() {
        if (!mOver) {
            mOver = true;
            mListener.onAdDismissed();
        }
    }
}
