/*
 * Callbacks an interstitial platform makes for one of our blocks: cache ready, show, click, close,
 * or failure with an error and a message.
 */
package com.valretix.listener;

import com.valretix.ValretixAdsError;

/**
 * 插屏广告平台的回调
 */
public interface InterstitialAdEventListener {

    void onCacheReady(String ourBlockId);

    void onAdShow(String ourBlockId, String platformName);

    void onAdClick(String ourBlockId);

    void onAdClose(String ourBlockId);

    void onAdFailed(String ourBlockId, ValretixAdsError error, String msg);
}
