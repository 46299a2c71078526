/*
 * Groups the banner callbacks: one listener reports load success or failure by block id, the other
 * reports clicks, display, close and errors.
 */
package com.valretix;

/**
 * Banner广告的回调定义
 */
public class ValretixBannerAd {

    public interface AdLoadListener {

        void onAdLoaded(String blockId);

        void onAdLoadFailed(String blockId, int errCode, String errMsg);
    }

    public interface AdInteractionListener {

        void onAdClicked(String blockId);

        void onAdDisplay(String blockId);

        void onAdClose(String blockId);

        void onAdError(String blockId, int code, String msg);
    }
}
