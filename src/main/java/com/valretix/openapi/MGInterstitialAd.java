/*
 * Declares the interstitial ad contract. show() displays a loaded ad, and isValid() reports
 * whether one is ready. InterstitialCallback receives load, show, click, close and failure events
 * on the main thread.
 */
package com.valretix.openapi;

import com.valretix.openapi.base.MGNormalAd;

/**
 * 插屏广告接口
 */
public interface MGInterstitialAd extends MGNormalAd {

    /**
     * 此接口中所有方法均为回调，回调将运行在主线程中。
     */
    interface InterstitialCallback {
        void onClick();

        void onClose();

        void onShow();

        /**
         * 广告加载成功回调
         */
        void onLoaded();

        /**
         * 广告加载失败
         */
        void onLoadFailed(int code, String msg);

        /**
         * 广告展示异常，导致广告无法展示
         */
        void onShowFailed(int code, String msg);
    }

    /**
     * 展示插屏广告
     */
    void show();

    boolean isValid();


}
