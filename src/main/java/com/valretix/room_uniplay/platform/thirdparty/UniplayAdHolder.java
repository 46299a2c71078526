/*
 * Decides whether the third-party ad SDK can be used: through ReflectHelper it checks for four SDK
 * classes and, when a Context is given, two image assets. The result is cached in a volatile
 * static flag with double-checked locking, so a true result skips all later checks while a false
 * result is recomputed on every call.
 */
package com.valretix.room_uniplay.platform.thirdparty;

import android.content.Context;

import com.valretix.common.utils.Utils;
import com.valretix.core.helper.ReflectHelper;

/**
 * 封装UniplaySDK
 */
public class UniplayAdHolder {
    private static volatile boolean sdkIncluded = false;

    private static final String CLASS_NAME_BANNER = "com.uniplay.adsdk.AdView";
    private static final String CLASS_NAME_INTERSTITIAL = "com.uniplay.adsdk.InterstitialAd";
    private static final String CLASS_NAME_NATIVE = "com.uniplay.adsdk.AdNative";
    private static final String CLASS_NAME_VIDEO = "com.uniplay.adsdk.VideoAd";

    /**
     * 只对最核心的几个类做了检查，使用时异常需注意
     */
    public static boolean isSDKIncluded(Context context) {
        if (!sdkIncluded) {
            synchronized (UniplayAdHolder.class) {
                if (!sdkIncluded) {
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_BANNER)
                            && ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE)
                            && ReflectHelper.classExists(CLASS_NAME_VIDEO);
                    // With a null context the asset check is skipped, so the class checks alone
                    // decide the cached result.
                    if (context != null) {
                        // Uniplay需要检测assets下面的文件
                        sdkIncluded = sdkIncluded && Utils.assetExists(context, "uniplayad_close.png") && Utils.assetExists(context, "uniplayad_sound.png");
                    }
                }
            }
        }

        return sdkIncluded;
    }
}
