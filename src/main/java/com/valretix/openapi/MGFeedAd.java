package com.valretix.openapi;

import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.base.MGNormalAd;

import java.util.List;

/**
 * ValreTix 信息流广告接口
 */
public interface MGFeedAd extends MGNormalAd {

    /**
     * 回调在主线程中执行
     */
    interface FeedADLoadCallback {
        /**
         * 广告加载成功回调
         *
         * @param ads 返回信息流广告数据
         */
        void onLoaded(List<MGFeedData> ads);

        /**
         * 广告加载失败回调
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onLoadFailed(int code, String msg);
    }

    /**
     * 广告交互回调接口
     */
    interface FeedADInteractCallback {

        void onShow();

        void onClick();
    }

}
