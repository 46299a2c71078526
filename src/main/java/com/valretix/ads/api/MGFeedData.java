/*
 * Material of one feed ad: texts, images and rating to show, a registerView call that wires the
 * app's container, creative, click and close views to a callback, and release.
 */
package com.valretix.ads.api;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.openapi.MGFeedAd;

import java.util.List;

/**
 * 信息流广告的素材
 */
public interface MGFeedData {

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    String getActionText();

    double getRating();

    void registerView(ViewGroup container, ViewGroup creativeView, List<View> clickViewList,
                      List<View> closableViewList, MGFeedAd.FeedADInteractCallback callback);

    void release();
}
