/*
 * Wraps a Kuaishou feed ad and its prepared view as an express native ad for the ad framework. The
 * constructor takes the view, the loader object and an event listener. render then sends one of
 * three events: error type 2 (code 6000) when the activity is gone, a one-time show event of type
 * 3 when the view exists, or type -1 otherwise. Interaction callbacks are handed to the loader
 * along with the feed ad, and destroy drops the view.
 */
package com.valretix.room_kuaishou.platform.natived;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.export.i.KsFeedAd;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;

import java.lang.ref.WeakReference;

public class KuaiShouTemplateAdData  implements ExpressNativeAdData {

    private static final String TAG = "ValretixAds_KuaiShouTemplateAdData";
    private AdEventListener eventListener;
    private KuaiShouTemplateAd nativeAd;
    private KsFeedAd ksFeedAd;
    private View mediaView;
    /**
     * Set on the first successful render so repeated render calls send the type 3 show event only
     * once per instance.
     */
    private boolean callSdkShow = false;
    /**
     * Held weakly so this object does not keep a finished activity alive; render checks it before
     * sending any other event.
     */
    private WeakReference<Activity> mActivity;


    KuaiShouTemplateAdData(Activity activity, KuaiShouTemplateAd nativeAd, KsFeedAd ksFeedAd, View mediaView, AdEventListener eventListener) {
        this.nativeAd = nativeAd;
        this.ksFeedAd = ksFeedAd;
        this.mediaView = mediaView;
        this.eventListener = eventListener;
        this.mActivity = new WeakReference<>(activity);
    }


    /**
     * Get express native template ad view
     *
     */
    @Override
    public View getExpressNativeAdView() {
        return mediaView;
    }

    @Override
    public int getAdPatternType() {
        // Always 0; the value is not taken from the Kuaishou ad.
        return 0;
    }

    /**
     * setNativeAdInteractionListener for clc
     *
     * @param listener - callBack
     */
    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener) {
        if (nativeAd != null) {
            nativeAd.registerInteractionListener(ksFeedAd, listener);
        }
    }

    @Override
    public void render() {
        if (mActivity == null || mActivity.get() == null) {
            LogUtil.w(TAG, "Load ads failed, the activity is destroy");
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(2, new AdError(6000, "activity have been distroy")));
            }
            return ;
        }

        // After destroy, mediaView is null, so a later render sends the type -1 error instead of a
        // show event.
        if (mediaView != null) {
            if (!callSdkShow) {
                callSdkShow = true;
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(3));
                }
            }
        } else {
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, this, new AdError(-1, "Unknown error!")));
            }
        }
    }

    @Override
    public void destroy() {
        if (mediaView != null) {
            mediaView = null;
        }
    }
}
