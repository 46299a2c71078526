/*
 * Wraps one SDK NativeExpressADView for the caller and links the caller's interaction callback to
 * the owning ExpressGDTNativeAd. setNativeAdInteractionListener registers the callback under this
 * view in the owner's table. destroy removes it and drops the owner, so a callback set after
 * destroy is ignored.
 */
package com.valretix.room_gdt.platform.nativead;

import android.view.View;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * @Description 优量汇模版信息流广告封装类
 */
class ExpressGDTNativeAdData implements ExpressNativeAdData {
    private ExpressGDTNativeAd nativeAd;
    private NativeExpressADView expressADView;
    private AdEventListener eventListener;
    /**
     * Makes render send the event of type 3 only on the first call; later calls render again
     * without repeating it.
     */
    private boolean callSdkShow = false;

    ExpressGDTNativeAdData(ExpressGDTNativeAd expressGDTNativeAd, NativeExpressADView mNativeADView, AdEventListener eventListener) {
        this.nativeAd = expressGDTNativeAd;
        this.expressADView = mNativeADView;
        this.eventListener = eventListener;
    }

    @Override
    public View getExpressNativeAdView() {
        return expressADView;
    }

    @Override
    public void render() {
        if (expressADView != null) {
            expressADView.render();
            if (!callSdkShow) {
                callSdkShow = true;
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(3));
                }
            }
        } else if (eventListener != null) {
            // With no view, nothing is rendered and an event of type -1 with error -1 is sent
            // instead.
            eventListener.onEvent(new AdEvent(-1, this,
                    new AdError(-1, "Unknown error!")));
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.unregisterInteractionListener(expressADView);
            nativeAd = null;
        }
        if (expressADView != null) {
            expressADView.destroy();
        }
    }

    @Override
    public int getAdPatternType() {
        // Returns 0 when there is no view or the view has no bound data.
        if (expressADView != null && expressADView.getBoundData() != null) {
            return expressADView.getBoundData().getAdPatternType();
        }
        return 0;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback mUserInteractionCallback) {
        if (nativeAd != null) {
            nativeAd.registerInteractionListener(expressADView, mUserInteractionCallback);
        }
    }
}
