/*
 * Holds one shared instance that starts the Mintegral SDK once per process and reports whether the
 * SDK's classes are present in the app. doSDKInit builds a configuration map from the app id and
 * key, runs the SDK's init with the given context, and on success sets an instance flag that
 * isSDKReady returns. Calls after a successful init skip the SDK and report completion at once.
 * isSDKIncluded is static and checks class presence by reflection.
 */
package com.valretix.room_mobvista.platform.thirdparty;

import android.content.Context;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.valretix.core.RequestCallback;
import com.valretix.core.helper.ReflectHelper;

import java.util.Map;

/**
 * Mintegral 手动初始化管理器
 */

public class MTGAdManagerHolder {

    /**
     * Only a true result is cached; while it is false, every call to isSDKIncluded repeats the
     * four class lookups.
     */
    private static volatile boolean sdkIncluded = false;
    private static MTGAdManagerHolder ourInstance = null;
    private boolean isSDKInitialized;
    private static final String CLASS_NAME = "com.mintegral.msdk.MIntegralSDK";
    // 原生广告相关类
    private static final String CLASS_NAME_FEED_AD = "com.mintegral.msdk.out.NativeListener";
    private static final String CLASS_NAME_FEED_AD_2 = "com.mintegral.msdk.out.Campaign";
    private static final String CLASS_NAME_FEED_AD_3 = "com.mintegral.msdk.nativex.view.MTGMediaView";

    public static MTGAdManagerHolder getInstance() {
        if (ourInstance == null) {
            synchronized (MTGAdManagerHolder.class) {
                if (ourInstance == null) {
                    ourInstance = new MTGAdManagerHolder();
                }
            }
        }
        return ourInstance;
    }

    private MTGAdManagerHolder() {

    }

    /**
     * If any Exception is thrown while getting the config or running init, the callback gets
     * onError(-1, ...) and isSDKInitialized stays false, so the next call tries again.
     */
    public void doSDKInit(Context context, String appId, String appKey, RequestCallback requestCallback){
        if (!isSDKInitialized) {
            try {
                // Sets the SDK's global debug switch on each init attempt.
                MIntegralConstans.DEBUG = true;
                MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
                Map<String, String> map = sdk.getMTGConfigurationMap(appId, appKey); //获取配置信息
                /**
                 * init MSDK
                 * @param configMap
                 * @param context
                 */
                sdk.init(map, context);
                // Reached only when init returns without throwing.
                isSDKInitialized = true;
            } catch (Exception e) {
                if (requestCallback != null) {
                    requestCallback.onError(-1, "MobVista SDK 初始化失败!");
                }
                return;
            }

            // A first successful init and an earlier completed init both end in onComplete, so
            // callers see the same result either way.
            if (requestCallback != null) {
                requestCallback.onComplete();
            }
        } else {
            if (requestCallback != null) {
                requestCallback.onComplete();
            }
        }
    }

    public boolean isSDKReady(){
        return isSDKInitialized;
    }

    public static boolean isSDKIncluded(){
        if (!sdkIncluded) {
            synchronized (MTGAdManagerHolder.class) {
                // All four classes must resolve. The && chain stops at the first one that is
                // missing.
                if (!sdkIncluded) {
                    // SDK 主类及原生广告相关类都存在才视为已集成
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME)
                            && ReflectHelper.classExists(CLASS_NAME_FEED_AD)
                            && ReflectHelper.classExists(CLASS_NAME_FEED_AD_2)
                            && ReflectHelper.classExists(CLASS_NAME_FEED_AD_3);
                }
            }
        }
        return sdkIncluded;
    }

}
