package com.valretix.openapi;

/**
 * 开屏广告接口
 */
public interface MGSplashAd{

    /**
     * 开屏广告加载状态回调
     */
    interface SplashCallback{

        /**
         * 广告展示
         */
        void onShow();

        /**
         * 广告点击
         */
        void onClick();

        /**
         * 广告点击跳过
         */
        void onSkip();

        /**
         * 广告关闭
         */
        void onClose();

        /**
         * 广告加载失败
         */
        void onFailed(int errorCode, String errorMsg);

        /**
         * 广告加载成功
         */
        void onReady();

        /***
         * 广告倒计时
         * @param millisUntilFinished
         */
        void onTick(long millisUntilFinished);

    }

    /**
     * 开屏广告展示，会自动加载广告，展示广告
     *
     */
    void loadAndShow();
}
