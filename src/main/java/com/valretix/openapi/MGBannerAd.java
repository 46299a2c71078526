/*
 * Declares the banner ad contract: show an ad inside a container view, destroy it when the screen
 * goes away, and check isValid first. BannerAdCallback receives click, close, show, load and
 * failure events.
 */
package com.valretix.openapi;

import android.view.ViewGroup;

import com.valretix.openapi.base.MGNormalAd;

/**
 * Banner广告接口
 */
public interface MGBannerAd extends MGNormalAd{

    /**
     * 此接口中所有方法均为回调，回调将运行在主线程中。
     */
    interface BannerAdCallback{
        void onClick();
        void onCLose();
        void onShow();
        void onLoaded();
        void onLoadFailed(int code,String msg);
        void onShowFailed(int code,String msg);
    }

    /**
     * 展示Banner广告
     *
     * @param adContainerView   bannner广告容器
     */
    void show(ViewGroup adContainerView);

    /**
     * 释放banner广告，在界面销毁时调用,在主线程中调用
     */
    void destroy();

    /**
     * 判断是否有可用Banner广告
     * @return true:有广告可展示；false:无广告可展示
     */
    boolean isValid();

}
