package com.valretix.openapi;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.openapi.base.MGNormalAd;

import java.util.List;

/**
 * 信息流广告
 */
public interface MGExpressAd extends MGNormalAd {

    interface ExpressAdLoadCallback{

        /**
         * 信息流广告加载成功回调
         *
         * @param ads 返回信息流广告数据
         */
        void onLoaded(List<ExpressNativeAdData> ads);

        /**
         * 信息流广告加载失败回调
         *
         * @param errCode 错误码
         * @param errMsg  错误码描述
         */
        void onLoadFailed(int errCode, String errMsg);
    }

    /**
     * ListView显示的广告，外部需要管理广告view的创建生产
     */

    interface ExpressAdInteractCallback {
        /**
         * 广告渲染成功，需要显示广告，只会在主线程执行
         */
        void onRender();

        /**
         * 广告渲染失败，需要移除广告
         *
         * @param code    错误码
         * @param message 错误信息
         */
        void onRenderFailed(int code, String message);

        /**
         * 广告显示回调
         */
        void onShow();

        /**
         * 广告显示中关闭
         */
        void onClose();

        /**
         * 广告点击回调
         */
        void onClick();

        /**
         * 广告显示失败
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onShowFailed(int code, String msg);
    }


}
