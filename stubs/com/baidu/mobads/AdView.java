/*
 * Stand-in for the Baidu ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

import stubnet.AdNetwork;

/**
 * A banner view that loads by itself once created, and reports its show once visible on screen.
 */
public class AdView extends FrameLayout {
    private static String sAppSid;
    private final String mPlaceId;
    private AdViewListener mListener;
    private boolean mReady;
    private boolean mShown;

    public AdView(Context context, AdSize size, String placeId) {
        super(context);
        mPlaceId = placeId;
        AdNetwork.post(() -> {
            if (mListener == null) {
                return;
            }
            if (!AdNetwork.serves("Baidu", sAppSid, mPlaceId)) {
                mListener.onAdFailed("no ad for place " + mPlaceId);
                return;
            }
            addView(AdNetwork.placeholder(getContext(), "Baidu banner ad", 0xFF0D47A1,
                    v -> mListener.onAdClick(new JSONObject()), null), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mReady = true;
            mListener.onAdReady(this);
            showIfVisible();
        });
    }

    public static void setAppSid(Context context, String appSid) {
        sAppSid = appSid;
    }

    public static String appSid() {
        return sAppSid;
    }

    public void setListener(AdViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdNetwork.post(this::showIfVisible);
    }

    private void showIfVisible() {
        if (mReady && !mShown && isShown() && mListener != null) {
            mShown = true;
            mListener.onAdShow(new JSONObject());
        }
    }

    public void destroy() {
        mListener = null;
        removeAllViews();
    }
}
