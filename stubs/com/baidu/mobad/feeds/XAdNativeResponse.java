/*
 * Stand-in for the Baidu ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.Collections;
import java.util.List;

import stubnet.AdNetwork;

/**
 * One native ad: the app shows it and reports the impression and clicks, or registers a view whose
 * show and clicks the SDK watches.
 */
public class XAdNativeResponse implements NativeResponse {
    private final Context mContext;
    private final String mPlaceId;
    private final int mNumber;
    private final BaiduNative.FeedLpCloseListener mClickListener;
    private AdInteractionListener mListener;
    private boolean mExposed;

    XAdNativeResponse(Context context, String placeId, int number, BaiduNative.FeedLpCloseListener clickListener) {
        mContext = context;
        mPlaceId = placeId;
        mNumber = number;
        mClickListener = clickListener;
    }

    @Override
    public String getTitle() {
        return "Baidu native ad " + mNumber;
    }

    @Override
    public String getDesc() {
        return "An ad of place " + mPlaceId;
    }

    @Override
    public String getIconUrl() {
        return AdNetwork.creative(mContext, "bd_" + mPlaceId + "_" + mNumber + "_icon", 0xFF00897B, 64, 64);
    }

    @Override
    public String getImageUrl() {
        return AdNetwork.creative(mContext, "bd_" + mPlaceId + "_" + mNumber + "_image", 0xFF5D4037, 320, 180);
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.singletonList(getImageUrl());
    }

    @Override
    public boolean isDownloadApp() {
        return false;
    }

    @Override
    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    @Override
    public void recordImpression(View view) {
        Log.i("Baidu", "impression of " + getTitle());
        exposed();
    }

    @Override
    public void handleClick(View view) {
        Log.i("Baidu", "click on " + getTitle());
        if (mListener != null) {
            mListener.onAdClick();
        }
        if (mClickListener != null) {
            mClickListener.onAdClick(this);
        }
    }

    @Override
    public boolean isAdAvailable(Context context) {
        // Always true in this stub, whereas the Baidu SDK returns false once a loaded ad has
        // expired.
        return true;
    }

    @Override
    public void registerViewForInteraction(final View view, AdInteractionListener listener) {
        mListener = listener;
        view.setOnClickListener(this::handleClick);
        AdNetwork.post(() -> {
            if (view.isShown()) {
                exposed();
            }
        });
    }

    private void exposed() {
        if (!mExposed) {
            mExposed = true;
            if (mListener != null) {
                mListener.onADExposed();
            }
        }
    }
}
