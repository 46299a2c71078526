/*
 * Contract for a platform-rendered ad, with methods to render it, fetch its view, attach an
 * interaction callback and destroy it.
 */
package com.valretix.ads.api;

import android.view.View;

import com.valretix.openapi.MGExpressAd;

/**
 * 模板广告：平台渲染好的广告视图
 */
public interface ExpressNativeAdData {

    View getExpressNativeAdView();

    int getAdPatternType();

    void render();

    void destroy();

    void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback callback);
}
