/*
 * Declares the native ad contract as two callback interfaces. NativeAdLoadCallback delivers the
 * loaded NativeData list or an error code and message. NativeAdInteractCallback reports show, show
 * failure and click.
 */
package com.valretix.openapi;

import com.valretix.ads.api.NativeData;
import com.valretix.openapi.base.MGNormalAd;

import java.util.List;

/**
 * 原生广告接口
 */
public interface MGNativeAd extends MGNormalAd{

    /**
     * 原生广告交互回调
     */
    interface NativeAdInteractCallback{
        /**
         * 广告展示
         */
        void onShow();

        /**
         * 广告显示失败
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onShowFailed(int code, String msg);

        /**
         * 广告点击
         */
        void onClick();
    }

    /**
     * 原生广告加载回调
     */
    interface NativeAdLoadCallback{

        /**
         * Receives the NativeData list produced by a successful load.
         */
        void onLoaded(List<NativeData> ads);

        void onLoadFailed(int errCode, String message);
    }



}
