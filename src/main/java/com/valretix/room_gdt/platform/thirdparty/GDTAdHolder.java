/*
 * Detects at runtime whether the GDT ad SDK is packaged with the app. Reflection must find each of
 * its reward video, banner, interstitial, splash and unified native classes. When a Context is
 * given, the plugin jar asset must also be present. The constant class names serve as the lookup
 * keys for those checks. The result sits in a static volatile flag behind double-checked locking,
 * so a positive answer is computed once and reused, while a negative answer is recomputed on every
 * call.
 */
package com.valretix.room_gdt.platform.thirdparty;

import android.content.Context;

import com.valretix.common.utils.Utils;
import com.valretix.core.helper.ReflectHelper;

public class GDTAdHolder {
    //激励视频类
    public static final String CLASS_NAME_VIDEO = "com.qq.e.ads.rewardvideo.RewardVideoAD";
    //横幅类
    public static final String CLASS_NAME_BANNER_V2 = "com.qq.e.ads.banner2.UnifiedBannerView";
    public static final String CLASS_NAME_BANNER = "com.qq.e.ads.banner.BannerView";
    //传统插屏类
    public static final String CLASS_NAME_INTERSTITIAL = "com.qq.e.ads.interstitial.InterstitialAD";
    //新的插屏接口类
    public static final String CLASS_NAME_INTERSTITIAL_V2 = "com.qq.e.ads.interstitial2.UnifiedInterstitialAD";
    //传统开屏类
    public static final String CLASS_NAME_SPLASH = "com.qq.e.ads.splash.SplashAD";
    //原生类
    public static final String CLASS_NAME_NATIVE_V2 = "com.qq.e.ads.nativ.NativeUnifiedAD";
    //new 插屏原生类
    public static final String CLASS_NAME_INTERSTITIAL_YS = "com.qq.e.ads.nativ.NativeAD";
    //老原生类
    public static final String CLASS_NAME_NATIVE = "com.qq.e.ads.nativ.NativeAD";
    //老原生广告，开屏广告使用
    public static final String CLASS_NAME_SPLASH_YS = "com.qq.e.ads.nativ.NativeAD";

    /**
     * Once set to true this flag is never reassigned; false means either not yet checked or the
     * last check failed.
     */
    private static volatile boolean sdkIncluded = false;

    public static boolean isSDKIncluded(Context context) {
        if (sdkIncluded == false) {
            synchronized (GDTAdHolder.class) {
                if (sdkIncluded == false) {
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_VIDEO)
                            && ReflectHelper.classExists(CLASS_NAME_BANNER_V2)
                            && ReflectHelper.classExists(CLASS_NAME_BANNER)
                            && ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL)
                            && ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL_V2)
                            && ReflectHelper.classExists(CLASS_NAME_SPLASH)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE_V2);
                    // A null context skips the asset check, so the answer then rests on the class
                    // lookups alone.
                    if (context != null) {
                        sdkIncluded = sdkIncluded && Utils.assetExists(context, "gdt_plugin/gdtadv2.jar");
                    }
                }
            }
        }
        return sdkIncluded;
    }
}
