/*
 * Relays splash-ad events to an outer IValretixAdsListener and uses two flags to decide which
 * events reach it. Before presentation, only the first failure is passed on. After onAdsPresent,
 * exactly one closing event is passed on: either a failure, or a dismissal preceded by onAdsReady.
 * A dismissal that arrives before presentation is dropped.
 */
package com.valretix.core.strategy.driver;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.common.utils.LogUtil;

/**
 * 开屏广告的事件转发者
 */
public class SplashResponder implements ValretixSplashAdListener {

    private static final String TAG = "ValretixAds_SplashResponder";

    /**
     * Left null until setIValretixAdsListener is called, so every forward checks it and does
     * nothing without a listener.
     */
    IValretixAdsListener adsListener;

    /**
     * True until the first failure or the presentation, whichever comes first.
     */
    private boolean shouldCallbackOnLoad = true;
    /**
     * Set true only by presentation and cleared by the first dismissal or failure after it, so a
     * later close event is not forwarded again.
     */
    private boolean shouldCallbackOnShow = false;

    /**
     * Readiness is not forwarded here; the outer listener receives onAdsReady only at dismissal.
     */
    @Override
    public void onAdsReady(String mgBlockId) {

    }

    @Override
    public void onAdsPresent(String mgBlockId) {
        LogUtil.d(TAG, "onAdsPresent, ready call to outside, ourBlockID=" + mgBlockId);
        // Clearing the load flag here sends any failure after presentation through the show branch
        // of onAdsFailure.
        shouldCallbackOnLoad = false;
        shouldCallbackOnShow = true;
        if (adsListener != null) {
            adsListener.onAdsPresent(mgBlockId);
        }
    }

    @Override
    public void onAdsClick(String mgBlockId) {
        LogUtil.d(TAG, "onAdsClick, ready call to outside, ourBlockID=" + mgBlockId);
        if (adsListener != null) {
            adsListener.onAdsClick(mgBlockId);
        }
    }

    @Override
    public void onAdsDismissed(String mgBlockId, ValreTixAdSDK.FinishState result) {
        LogUtil.d(TAG, "onAdsDismissed, ready call to outside, ourBlockID=" + mgBlockId);
        if (shouldCallbackOnShow) {
            shouldCallbackOnShow = false;
            if (adsListener != null) {
                // onAdsReady reaches the outer listener only now, immediately before
                // onAdsDismissed.
                adsListener.onAdsReady(mgBlockId);
                adsListener.onAdsDismissed(mgBlockId, result);
            }
        }
    }

    @Override
    public void onAdsFailure(String mgBlockId, ValretixAdsError error, String message) {
        LogUtil.d(TAG, "onAdsFailure, ready call to outside, ourBlockID=" + mgBlockId + "  message=" + message);
        // The first failure before presentation is forwarded and clears the flag, so a second
        // pre-show failure falls through both branches and is dropped.
        if (shouldCallbackOnLoad) {
            shouldCallbackOnLoad = false;
            if (adsListener != null) {
                adsListener.onAdsFailure(mgBlockId, error, message);
            }
        } else if (shouldCallbackOnShow) {
            shouldCallbackOnShow = false;
            if (adsListener != null) {
                adsListener.onAdsFailure(mgBlockId, error, message);
            }
        }
    }

    public void setIValretixAdsListener(IValretixAdsListener listener) {
        adsListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.d(TAG, "onTick, ready call to outside, millisUntilFinished=" + millisUntilFinished);
        if (null != adsListener) {
            // Ticks are only passed on when the outer listener also implements the splash-specific
            // listener that declares onTick.
            if (adsListener instanceof ValretixSplashAdListener) {
                ((ValretixSplashAdListener) adsListener).onTick(millisUntilFinished);
            }
        }
    }
}
