/*
 * The contract for older native adapters: preload per block with an interstitial listener, check
 * the status, show a bean into a view, forward clicks with or without a touch position, and unbind
 * the view.
 */
package com.valretix.platform.nativead;

import android.app.Activity;
import android.view.View;

import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.listener.InterstitialAdEventListener;

import java.util.Map;

/**
 * 旧版原生广告（Native）平台的基类：平台加载素材，应用展示后回报展示和点击
 */
public abstract class BaseNativePlatform {

    protected int platformPriceLevel;

    public abstract String getPlatformName();

    public abstract boolean isSDKIncluded();

    public abstract int getStatusCode(String ourBlockId);

    public abstract void preload(Activity activity, String appKey, String blockId, String appSecret,
                                 String ourBlockId, InterstitialAdEventListener listener);

    public abstract void show(Activity activity, NativeAdBeanPro ourAdsBean, View view);

    public abstract void click(View view, NativeAdBeanPro ourAdsBean);

    public abstract void click(View view, Map<String, Float> clickPosition, NativeAdBeanPro ourAdsBean);

    public abstract void unbindView(View view, NativeAdBeanPro ourAdsBean);

    /**
     * Only levelTag is stored here; this base does not use the other arguments.
     */
    public void init(String appKey, String appId, String blockId, int levelTag) {
        platformPriceLevel = levelTag;
    }
}
