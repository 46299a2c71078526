/*
 * Wraps a single Baidu NativeResponse as an MGFeedData. Text and image getters read straight from
 * the response, and registerView hands the raw response back to the owning adapter, which renders
 * it and wires up the events.
 */
package com.valretix.room_baidu.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

/**
 * 百度广告的包装类
 */

public class BaiduFeedData implements MGFeedData {

    private NativeResponse response;
    private BaseFeedAdAdapter adAdapter;

    public BaiduFeedData(NativeResponse response, BaseFeedAdAdapter adAdapter) {
        this.response = response;
        this.adAdapter = adAdapter;
    }

    @Override
    public String getTitle() {
        return response.getTitle();
    }

    @Override
    public String getDescription() {
        return response.getDesc();
    }

    @Override
    public String getIconUrl() {
        return response.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return response.getImageUrl();
    }

    @Override
    public String getActionText() {
        // The action label is fixed text rather than a value taken from the response.
        return "立即查看";
    }

    @Override
    public double getRating() {
        // The response supplies no rating, so this always returns 0.
        return 0;
    }

    /**
     * 开发这接入流程方法，开发者调用此方法处理SDK接入流程
     *
     * @param convertView     ListView 传递下来的convertView
     * @param registerView    需要注册的事件View,一般指开发者创建的视图
     * @param clickableViews  可以被点击的视图
     * @param creativeViewSet 创意视图，SDK 接入厂商可将他们的渲染View添加到creativeViewSet
     * @param listener        视图活动回调
     */
    @Override
    public void registerView(ViewGroup convertView, ViewGroup registerView, List<View> clickableViews, List<View> creativeViewSet, MGFeedAd.FeedADInteractCallback listener) {

        // The raw response is passed instead of this wrapper, and the adapter looks the wrapper up
        // from it; with a null adapter, registration does nothing.
        if (adAdapter != null) {
            adAdapter.registerViewForInteraction(convertView, registerView, clickableViews, creativeViewSet, response, listener);
        }
    }

    @Override
    public void release() {
        // 百度无回收逻辑
    }
}
