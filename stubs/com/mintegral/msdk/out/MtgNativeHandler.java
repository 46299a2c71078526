/*
 * Stand-in for the Mintegral (Mobvista) ad SDK, which cannot be had here; see stubnet.AdNetwork
 * for how the stand-ins serve placements and show placeholders.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.view.View;

import com.mintegral.msdk.MIntegralSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubnet.AdNetwork;

/**
 * Loads native ads ("ad_num" of them) for a unit; a registered view reports its impression once on
 * screen and clicks on the given views.
 */
public class MtgNativeHandler {
    private final Map<String, Object> mProperties;
    private final Context mContext;
    private NativeListener.NativeAdListener mListener;

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        mProperties = properties;
        mContext = context;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        mListener = listener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
    }

    public void load() {
        final String unitId = String.valueOf(mProperties.get("unit_id"));
        final Object count = mProperties.get("ad_num");
        AdNetwork.post(() -> {
            if (!MIntegralSDK.serves(unitId)) {
                mListener.onAdLoadError("no ad for unit " + unitId);
                return;
            }
            List<Campaign> campaigns = new ArrayList<>();
            for (int i = 1; i <= (count instanceof Integer ? Math.max(1, (Integer) count) : 1); i++) {
                campaigns.add(new Campaign(mContext, unitId, i));
            }
            mListener.onAdLoaded(campaigns, 0);
        });
    }

    public void registerView(final View view, List<View> clickViews, final Campaign campaign) {
        for (View clickable : clickViews) {
            clickable.setOnClickListener(v -> mListener.onAdClick(campaign));
        }
        AdNetwork.post(() -> {
            if (view.isShown()) {
                mListener.onLoggingImpression(1);
            }
        });
    }

    public void unregisterView(View view, Campaign campaign) {
        view.setOnClickListener(null);
    }
}
