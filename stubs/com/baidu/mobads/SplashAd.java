/*
 * Stand-in for the Baidu ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import stubnet.AdNetwork;

/**
 * A splash that loads and shows itself in the container once created, for 5 seconds with a skip
 * countdown.
 */
public class SplashAd {
    private static final int SHOW_SECONDS = 5;
    private final SplashAdListener mListener;
    private boolean mOver;

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String placeId, boolean canClick) {
        mListener = listener;
        AdNetwork.post(() -> {
            if (!AdNetwork.serves("Baidu", AdView.appSid(), placeId)) {
                listener.onAdFailed("no ad for place " + placeId);
                return;
            }
            FrameLayout ad = AdNetwork.placeholder(context, "Baidu splash ad", 0xFF1A237E, v -> {
                if (canClick) {
                    listener.onAdClick();
                }
            }, null);
            TextView skip = new TextView(context);
            skip.setTextColor(0xFFFFFFFF);
            skip.setBackgroundColor(0xFF000000);
            skip.setPadding(16, 8, 16, 8);
            skip.setOnClickListener(v -> over());
            ad.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
            tick(skip, SHOW_SECONDS);
        });
    }

    public static void setMaxVideoCacheCapacityMb(int megabytes) {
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

    public void destroy() {
        mOver = true;
    }
}
