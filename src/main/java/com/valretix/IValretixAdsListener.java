/*
 * Callbacks a splash ad sends through its life; each carries the block id, and dismissal also says
 * how it ended.
 */
package com.valretix;

/**
 * 开屏广告的内部回调
 */
public interface IValretixAdsListener {

    void onAdsReady(String mgBlockId);

    void onAdsPresent(String mgBlockId);

    void onAdsClick(String mgBlockId);

    void onAdsDismissed(String mgBlockId, ValreTixAdSDK.FinishState state);

    void onAdsFailure(String mgBlockId, ValretixAdsError error, String message);
}
