/*
 * Adapts an exchange NativeAdData to the NativeData interface, and every getter forwards straight
 * to the wrapped object. bindAdToView first reports a bind event to the AdEventListener, then
 * binds through the wrapped ad with an inner listener. For each show, click or error, that
 * listener posts the matching AdEvent before calling the caller's callback on the UI thread
 * through the base-class helpers.
 */
package com.valretix.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.adx.api.nativead.NativeAdData;
import com.valretix.adx.api.nativead.NativeAdInteractionListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;

import java.util.List;

/**
 * 描述: Valretix Adx原生广告适配器
 */

class MGNativeData extends AbstractNativeData {

    private NativeAdData mRealNativeAdData;
    private AdEventListener mAdEventListener;


    /**
     * Neither argument is checked; adData must be non-null for every getter and for binding, while
     * a null listener only turns off AdEvent reporting.
     */
    MGNativeData(NativeAdData adData,AdEventListener listener) {
        mRealNativeAdData = adData;
        this.mAdEventListener = listener;
    }


    /**
     * Each getter returns exactly what the wrapped ad data returns, with no caching or null
     * handling.
     */
    @Override
    public List<String> getImageUrlList() {
        return mRealNativeAdData.getImageUrlList();
    }

    @Override
    public String getImageUrl() {
        return mRealNativeAdData.getImageUrl();
    }

    @Override
    public String getIconUrl() {
        return mRealNativeAdData.getIconUrl();
    }

    @Override
    public String getTitle() {
        return mRealNativeAdData.getTitle();
    }

    @Override
    public String getDescription() {
        return mRealNativeAdData.getDescription();
    }

    @Override
    public String getActionText() {
        return mRealNativeAdData.getActionText();
    }

    @Override
    public Bitmap getAdLogo() {
        return mRealNativeAdData.getAdLogo();
    }

    @Override
    public int getAdType() {
        return mRealNativeAdData.getAdType();
    }

    @Override
    public void bindAdToView(NativeAdContainer adContainer, List<View> mClickViewList, List<View> mCreativeViewList,final MGNativeAd.NativeAdInteractCallback interactionListener) {
        // 事件类型: 3 绑定, 4 展示, 5 点击, -1 出错
        if(mAdEventListener!=null){
            // Sent before the wrapped bind runs, so the bind event is recorded even if binding
            // later reports an error.
            mAdEventListener.onEvent(new AdEvent(3,this));
        }
        mRealNativeAdData.bindAdToView(adContainer, mClickViewList, mCreativeViewList, new NativeAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtil.i("ValretixAds_MGFixedNativeAdData", "开始展示！");
                if(mAdEventListener!=null){
                    // MGNativeData.this is needed here, because a plain this would refer to the
                    // anonymous listener rather than the adapter.
                    mAdEventListener.onEvent(new AdEvent(4,MGNativeData.this));
                }
                callShowAdCallback(interactionListener);
            }

            @Override
            public void onAdClick() {
                LogUtil.i("ValretixAds_MGFixedNativeAdData", "点击了广告！");
                if(mAdEventListener!=null){
                    mAdEventListener.onEvent(new AdEvent(5,MGNativeData.this));
                }
                callClickAdCallback(interactionListener);
            }

            @Override
            public void onAdError(int code, String msg) {
                LogUtil.i("ValretixAds_MGFixedNativeAdData", "出错了！");
                if(mAdEventListener!=null){
                    // The event and the user callback each get their own AdError, built from the
                    // same code and msg.
                    mAdEventListener.onEvent(new AdEvent(-1,MGNativeData.this,new AdError(code,msg)));
                }
                callErrorCallback(interactionListener, new AdError(code, msg));
            }
        });
    }
}
