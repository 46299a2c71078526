/*
 * Wraps one Baidu feed response as an express native ad that the host can embed.
 * getExpressNativeAdView builds a container sized to the requested slot, holding a Baidu
 * FeedNativeView filled from the response. render then registers that container with the response
 * so the SDK can track interaction. setNativeAdInteractionListener should be called before render,
 * because render only passes the proxy listener stored at that point. render registers whatever
 * contentView holds, so the view should be built first.
 */
package com.valretix.room_baidu.platform.nativead;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.openapi.MGExpressAd;

import java.lang.ref.WeakReference;

public class BaiduTemplateData implements ExpressNativeAdData {

    private static final String TAG = "ValretixAds_BaiduTemplateData";

    private RelativeLayout contentView;
    private BaiduTemplate.ProxyListener listener;
    /**
     * Held weakly so the ad wrapper does not keep a finished activity alive; render checks it
     * before registering.
     */
    private WeakReference<Activity> activity;
    private NativeResponse response;
    private BaiduTemplate platform;
    private AdSlot.ADSize mSize;


    public BaiduTemplateData(NativeResponse response,
                             BaiduTemplate platform,
                             Activity activity, AdSlot.ADSize size) {
        this.response = response;
        this.platform = platform;
        this.activity = new WeakReference<>(activity);
        this.mSize = size;
    }

    @Override
    public View getExpressNativeAdView() {
        // Built once; later calls return the same container, so any size change after the first
        // call is ignored.
        if (contentView == null) {
            contentView = new RelativeLayout(activity.get());
            //FeedNativeView是百度提供的View容器，我们将根据信息流内容自动构造XAdNativeResponse中的内容到FeedNativeView中
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    mSize.getWidth(), mSize.getHeight());
            contentView.setLayoutParams(params);
            FeedNativeView mView = new FeedNativeView(activity.get());
            // The cast requires the SDK to have delivered an XAdNativeResponse; any other
            // NativeResponse type throws ClassCastException here.
            mView.setAdData((XAdNativeResponse) response);
            contentView.addView(mView);
        }
        return contentView;
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener) {
        // The caller's callback is wrapped by the platform's proxy, and that proxy is what the SDK
        // and the error path below receive.
        this.listener = platform.getReactionListener(listener);
    }

    @Override
    public void render() {
        if (activity != null && activity.get() != null) {
            response.registerViewForInteraction(contentView, listener);
        } else {
            LogUtil.w(TAG, "Load ads failed, the activity is destroy");
            // The error is only delivered if a listener was set before render.
            if (listener != null) {
                listener.onError(6000, "activity have been distroy");
            }
        }

    }

    @Override
    public void destroy() {

    }


}
