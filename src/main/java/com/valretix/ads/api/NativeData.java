/*
 * Self-rendered native ad material. The app reads the texts, image URLs, logo bitmap and type to
 * lay out its own views, then binds them through bindAdToView with its click and creative view
 * lists and a callback.
 */
package com.valretix.ads.api;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.openapi.MGNativeAd;

import java.util.List;

/**
 * 自渲染原生广告的素材，由应用自己布局，再绑定到 NativeAdContainer
 */
public interface NativeData {

    List<String> getImageUrlList();

    String getImageUrl();

    String getIconUrl();

    String getTitle();

    String getDescription();

    String getActionText();

    Bitmap getAdLogo();

    int getAdType();

    void bindAdToView(NativeAdContainer container, List<View> clickViewList, List<View> creativeViewList,
                      MGNativeAd.NativeAdInteractCallback interactionListener);
}
