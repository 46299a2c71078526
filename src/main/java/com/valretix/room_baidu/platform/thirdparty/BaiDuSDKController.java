/*
 * Keeps one shared controller that sets up the Baidu SDK once per instance, and offers a static
 * probe of whether the SDK classes and its asset jar are present. Callers check isSDKIncluded,
 * then call getInstance().init before creating SDK ad objects, as BaiduVideo.loadAd does.
 */
package com.valretix.room_baidu.platform.thirdparty;

import android.content.Context;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.valretix.common.utils.Utils;
import com.valretix.core.helper.ReflectHelper;

/**
 * description：百度sdk初始化控制器，方便sdk统一管理
 */
public class BaiDuSDKController {
    /**
     * 百度相关广告v2类名（开放给外部使用）
     */
    public static final String CLASS_NAME_VIDEO = "com.baidu.mobads.rewardvideo.RewardVideoAd";
    /**
     * Each class name here is probed by isSDKIncluded, and all five must load for the SDK to count
     * as present.
     */
    public static final String CLASS_NAME_BANNER = "com.baidu.mobads.AdView";
    public static final String CLASS_NAME_NATIVE = "com.baidu.mobad.feeds.BaiduNative";
    public static final String CLASS_NAME_INTERSTITIAL =
            "com.baidu.mobads.InterstitialAd";
    public static final String CLASS_NAME_SPLASH =
            "com.baidu.mobads.SplashAd";

    /**
     * 单例模式
     */
    private static BaiDuSDKController controller;
    /**
     * Caches only a positive result: once true it is never recomputed, while false lets the next
     * call run the whole check again.
     */
    private static volatile boolean sdkIncluded = false;

    /**
     * 初始化完毕标记位
     */
    private volatile boolean initialized;

    /**
     * The private constructor forces all access through getInstance.
     */
    private BaiDuSDKController() {
    }

    public static BaiDuSDKController getInstance(){
        if(controller == null){
            synchronized (BaiDuSDKController.class){
                if(controller == null){
                    controller = new BaiDuSDKController();
                }
            }
        }
        return controller;
    }

    /**
     * 初始化百度广告SDK
     */
    public void init(Context mContext, String appKey){
        // 初始化完毕前不允许重复提交初始化请求
        if (!initialized) {
            // 配置https
            AdSettings.setSupportHttps(true);

            // 设置百度广告
            AdView.setAppSid(mContext, appKey);

            // Set only after both SDK calls return, so an exception from either leaves the flag
            // false and a later call tries again. After that, appKey values from later calls are
            // never passed to the SDK.
            initialized = true;
        }
    }

    public static boolean isSDKIncluded(Context context) {
        if (!sdkIncluded) {
            synchronized (BaiDuSDKController.class) {
                if (!sdkIncluded) {
                    sdkIncluded =
                            ReflectHelper.classExists(CLASS_NAME_VIDEO)
                                    && ReflectHelper.classExists(CLASS_NAME_BANNER)
                                    && ReflectHelper.classExists(CLASS_NAME_NATIVE)
                                    && ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL)
                                    && ReflectHelper.classExists(CLASS_NAME_SPLASH);
                    // A null context skips the asset check, so the result then rests on the five
                    // classes alone.
                    if (context != null) {
                        sdkIncluded = sdkIncluded && Utils.assetExists(context, "bdxadsdk.jar");
                    }
                }
            }
        }
        return sdkIncluded;
    }

}
