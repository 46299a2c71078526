/*
 * Splash-ad callbacks keyed by block id, covering ready, present, click, dismissal and failure,
 * plus a skip time and countdown ticks.
 */
package com.valretix.listener;

/**
 * 开屏广告平台的回调
 */
public interface SplashAdListener {

    void onAdsReady(String mgBlockId);

    void onAdsPresent(String mgBlockId);

    void onAdsClick(String mgBlockId);

    /**
     * @param finishState 0 正常结束, 1 跳过, 其他 出错
     */
    void onAdsDismissed(String mgBlockId, int finishState);

    void onAdsFailure(String mgBlockId, int errorCode, String message);

    void onAdSkip(long userTime);

    void onTick(long millisUntilFinished);
}
