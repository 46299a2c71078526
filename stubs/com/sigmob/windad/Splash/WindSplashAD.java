/*
 * Stand-in for the Sigmob ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import stubnet.AdNetwork;

/**
 * A splash that loads and shows itself in the container once created, for 5 seconds with a skip
 * countdown.
 */
public class WindSplashAD {
    private static final int SHOW_SECONDS = 5;
    private final WindSplashADListener mListener;
    private boolean mOver;

    public WindSplashAD(Activity activity, ViewGroup container, WindSplashAdRequest request, WindSplashADListener listener) {
        mListener = listener;
        AdNetwork.post(() -> {
            if (!WindAds.sharedAds().serves(request.placementId)) {
                listener.onSplashAdFailToPresent(WindAdError.noAd(request.placementId), request.placementId);
                return;
            }
            FrameLayout ad = AdNetwork.placeholder(activity, "Sigmob splash ad", 0xFF4E342E,
                    v -> listener.onSplashAdClicked(), null);
            TextView skip = new TextView(activity);
            skip.setTextColor(0xFFFFFFFF);
            skip.setBackgroundColor(0xFF000000);
            skip.setPadding(16, 8, 16, 8);
            skip.setOnClickListener(v -> close());
            ad.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onSplashAdSuccessPresentScreen();
            tick(skip, SHOW_SECONDS);
        });
    }

    private void tick(TextView skip, int secondsLeft) {
        if (mOver) {
            return;
        }
        if (secondsLeft == 0) {
            close();
            return;
        }
        skip.setText("skip " + secondsLeft);
        AdNetwork.postDelayed(() -> tick(skip, secondsLeft - 1), 1000);
    }

    private void close() {
        if (!mOver) {
            mOver = true;
            mListener.onSplashClosed();
        }
    }
}
