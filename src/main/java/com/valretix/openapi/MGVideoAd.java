/*
 * Declares the video ad contract, used in the order load(), isValid(), and then show() only when
 * isValid() is true. VideoCallback reports play, click, close, reward, load failure and play
 * failure.
 */
package com.valretix.openapi;

import com.valretix.openapi.base.MGNormalAd;

/**
 * 视频广告，调用流程
 *
 * 1.load()
 * 2.isValid()
 * 3.isValid()为true时，show()
 */
public interface MGVideoAd extends MGNormalAd{

    /**
     * 此接口中所有方法均为回调。
     */
    interface VideoCallback {
        void onClick();
        void onClose();
        /**
         * 广告是否播放完成
         */
        void onReward(boolean isCompleted);
        void onPlay();
        /**
         * 视频广告加载成功回调
         */
        void onLoaded();
        /**
         * 视频广告加载失败
         */
        void onLoadedFailed(int errCode,String errMsg);
        /**
         * 广告展示异常，导致广告无法展示
         */
        void onPlayFailed(int errCode,String errMsg);
    }

    /**
     * 展示视频广告
     */
    void show();

    /**
     * Tells whether an ad can be shown right now, which is the gate between load() and show().
     */
    boolean isValid();


}
