/*
 * Native ad material from the aggregator's own ADX, laid out by the app; bindAdToView takes the
 * container, the click and creative views, and a listener for show, click or error.
 */
package com.valretix.adx.api.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.widget.NativeAdContainer;

import java.util.List;

/**
 * 聚合自有 ADX 的原生广告素材
 */
public interface NativeAdData {

    List<String> getImageUrlList();

    String getImageUrl();

    String getIconUrl();

    String getTitle();

    String getDescription();

    String getActionText();

    Bitmap getAdLogo();

    int getAdType();

    void bindAdToView(NativeAdContainer container, List<View> clickViewList, List<View> creativeViewList,
                      NativeAdInteractionListener listener);
}
