/*
 * Stand-in for the Toutiao (Pangle) ad SDK, which cannot be had here; see stubnet.AdNetwork for
 * how the stand-ins serve placements and show placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import stubnet.AdNetwork;

/**
 * A native ad that the app lays out; it reports its show once the registered container is on
 * screen, and clicks on the registered views.
 */
public class TTNativeAd {
    private final Context mContext;
    private final String mCodeId;
    private final int mNumber;
    private boolean mShown;

    TTNativeAd(Context context, String codeId, int number) {
        mContext = context;
        mCodeId = codeId;
        mNumber = number;
    }

    public String getTitle() {
        return "Toutiao native ad " + mNumber;
    }

    public String getDescription() {
        return "An ad of code " + mCodeId;
    }

    public TTImage getIcon() {
        return new TTImage(AdNetwork.creative(mContext, "tt_" + mCodeId + "_" + mNumber + "_icon", 0xFFF9A825, 64, 64));
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(
                AdNetwork.creative(mContext, "tt_" + mCodeId + "_" + mNumber + "_image", 0xFF6D4C41, 320, 180)));
    }

    /**
     * @return 3, a large image
     */
    public int getImageMode() {
        return 3;
    }

    /**
     * @return 2 opens a page, 4 downloads an app
     */
    public int getInteractionType() {
        return 2;
    }

    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        AdNetwork.post(() -> {
            if (!mShown && container.isShown()) {
                mShown = true;
                listener.onAdShow(this);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
