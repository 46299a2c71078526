/*
 * Adapts a Toutiao feed ad to the mediation layer's native ad data, as GDTNativeData does for GDT:
 * the getters read the feed ad, and bindAdToView checks the container, registers the views with
 * the SDK and turns its show and click callbacks into AdEvents and the app's interaction callbacks.
 */
package com.valretix.room_toutiao.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one Toutiao feed ad. Every getter reads the SDK object at call time and keeps no copy.
 */
class TouTiaoNativeData extends AbstractNativeData {

    /**
     * May be null; every event sent to it is guarded by a null check.
     */
    private final AdEventListener eventListener;

    private final TTFeedAd mRealADData;

    TouTiaoNativeData(AdEventListener eventListener, TTFeedAd mRealADData) {
        this.eventListener = eventListener;
        this.mRealADData = mRealADData;
    }

    @Override
    public List<String> getImageUrlList() {
        List<String> urls = new ArrayList<>();
        // One URL per image in the SDK's order, so no images gives an empty list.
        for (TTImage image : mRealADData.getImageList()) {
            urls.add(image.getImageUrl());
        }
        return urls;
    }

    @Override
    public String getImageUrl() {
        List<TTImage> images = mRealADData.getImageList();
        // Returns an empty string rather than null when the ad has no images.
        return images.isEmpty() ? "" : images.get(0).getImageUrl();
    }

    @Override
    public String getIconUrl() {
        // A missing icon also yields an empty string.
        return mRealADData.getIcon() == null ? "" : mRealADData.getIcon().getImageUrl();
    }

    @Override
    public String getTitle() {
        return mRealADData.getTitle();
    }

    @Override
    public String getDescription() {
        return mRealADData.getDescription();
    }

    @Override
    public String getActionText() {
        // Interaction type 4 downloads an app.
        return mRealADData.getInteractionType() == 4 ? "立即下载" : "查看详情";
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public int getAdType() {
        // Map the Toutiao image mode onto the SDK's own ad type values
        switch (mRealADData.getImageMode()) {
            case 3:
                return 1;
            case 2:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            // Image modes other than 2 to 5 map to 0.
            default:
                return 0;
        }
    }

    @Override
    public void bindAdToView(NativeAdContainer container, List<View> mClickViewList, List<View> mCreativeViewList,
                             final MGNativeAd.NativeAdInteractCallback interactionListener) {
        // Binding needs a container that is non-null, shown and has at least one child. Otherwise
        // an AdEvent with code -1 and error 4001 goes to the event listener and the error
        // callback, and nothing is registered with the SDK.
        if (null == container || !container.isShown() || container.getChildCount() <= 0) {
            AdError error = new AdError(4001, "Native ads view container is null, invisible or empty.");
            if (null != eventListener) {
                eventListener.onEvent(new AdEvent(-1, this, error));
            }
            callErrorCallback(interactionListener, error);
            return;
        }
        if (null != eventListener) {
            // Event 3 is sent before registration, so it precedes any show or click event coming
            // from the SDK.
            eventListener.onEvent(new AdEvent(3, this));
        }
        // Null view lists are replaced by empty lists before they reach the SDK.
        mRealADData.registerViewForInteraction(container, mClickViewList == null ? new ArrayList<View>() : mClickViewList,
                mCreativeViewList == null ? new ArrayList<View>() : mCreativeViewList, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        // Ordinary clicks and creative clicks take the same path through clicked.
                        clicked(interactionListener);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        clicked(interactionListener);
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        // Event 4 and the show callback fire when the SDK reports the ad as shown,
                        // not at bind time.
                        if (null != eventListener) {
                            eventListener.onEvent(new AdEvent(4, TouTiaoNativeData.this));
                        }
                        callShowAdCallback(interactionListener);
                    }
                });
    }

    /**
     * Shared click path: event 5 goes to the event listener first, then the app's click callback
     * runs.
     */
    private void clicked(MGNativeAd.NativeAdInteractCallback interactionListener) {
        if (null != eventListener) {
            eventListener.onEvent(new AdEvent(5, this));
        }
        callClickAdCallback(interactionListener);
    }
}
