/*
 * Stand-in for the Kuaishou ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import stubnet.AdNetwork;

/**
 * A feed ad the SDK draws; it reports its show once its view is on screen.
 */
public class KsFeedAd {
    private static final int HEIGHT_DP = 120;
    private final int mNumber;
    private AdInteractionListener mListener;
    private FrameLayout mView;

    KsFeedAd(int number) {
        mNumber = number;
    }

    public void setVideoSoundEnable(boolean enable) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public View getFeedView(Context context) {
        if (mView == null) {
            mView = new FrameLayout(context) {
                private boolean shown;

                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    if (!shown && mListener != null) {
                        shown = true;
                        mListener.onAdShow();
                    }
                }
            };
            int height = (int) (HEIGHT_DP * context.getResources().getDisplayMetrics().density);
            mView.addView(AdNetwork.placeholder(context, "Kuaishou template ad " + mNumber, 0xFFBF360C,
                    v -> mListener.onAdClicked(), v -> mListener.onDislikeClicked()),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return mView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
