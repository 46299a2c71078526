/*
 * Configures and starts the ad SDK once per process and hands out its shared manager. Both
 * getInstance overloads run doInit at most once, guarded by the static sInit flag, and then return
 * whatever TTAdSdk.getAdManager() gives. isSDKReady combines that flag with a non-null manager.
 * Separately, sdkIncluded is computed when the class loads by probing for several SDK classes and
 * one GIF view class, so callers can test whether the libraries are packaged before anything is
 * initialized.
 */
package com.valretix.room_toutiao.platform.thirdparty;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.valretix.common.utils.PackageUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.helper.ReflectHelper;

/**
 * 初始化tt穿山甲。
 * 
 */
public class ToutiaoManagerHolder {

    private static final String CLASS_NAME_TTRewardVideoAd_AD = "com.bytedance.sdk.openadsdk.TTRewardVideoAd";

    private static final String CLASS_NAME_TTSplashAd_AD = "com.bytedance.sdk.openadsdk.TTSplashAd";

    private static final String CLASS_NAME_TTFeedAd_AD = "com.bytedance.sdk.openadsdk.TTFeedAd";

    private static final String CLASS_NAME_TTNativeAd_AD = "com.bytedance.sdk.openadsdk.TTNativeAd";

    private static final String CLASS_NAME_TTNativeExpressAD = "com.bytedance.sdk.openadsdk.TTNativeExpressAd";

    private static final String CLASS_NAME_TTInteraction_AD = "com.bytedance.sdk.openadsdk.TTInteractionAd";

    private static final String CLASS_NAME_GIF = "pl.droidsonroids.gif.GifTextureView";

    /**
     * Evaluated once, at class initialization. It is true only when all seven classes resolve, and
     * the && chain stops probing at the first missing one.
     */
    private static volatile boolean sdkIncluded = ReflectHelper.classExists(CLASS_NAME_TTRewardVideoAd_AD) &&
            ReflectHelper.classExists(CLASS_NAME_TTSplashAd_AD) &&
            ReflectHelper.classExists(CLASS_NAME_TTFeedAd_AD) &&
            ReflectHelper.classExists(CLASS_NAME_TTNativeAd_AD) &&
            ReflectHelper.classExists(CLASS_NAME_TTNativeExpressAD) &&
            ReflectHelper.classExists(CLASS_NAME_TTInteraction_AD) &&
            ReflectHelper.classExists(CLASS_NAME_GIF);

    /**
     * Set only after doInit returns. If TTAdSdk.init throws, the flag stays false and the next
     * getInstance call tries initialization again.
     */
    private static boolean sInit;

    private String appName;

    private static int needRequestPermissions = 2;

    /**
     * the TTAdmanager is singleton ,only need to get once <br>
     * 多次获取返回的都是同一个对象，只需要获取一次
     * 
     * @param appId
     *            穿山甲申请的app_id
     * @param context
     */
    public static synchronized TTAdManager getInstance(final String appId , final Context context) {
        // 加锁保证单例
        if (!sInit) {
            synchronized (ToutiaoManagerHolder.class) {
                if (!sInit) {
                    doInit(context , appId);
                    sInit = true;
                }
            }
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Shares the sInit flag with the other overload, so whichever is called first performs the
     * single initialization, and later calls of either only fetch the manager.
     */
    public static synchronized TTAdManager getInstance(final String appId , final String appName ,
            final Context context) {
        // 加锁保证单例
        if (!sInit) {
            synchronized (ToutiaoManagerHolder.class) {
                if (!sInit) {
                    doInit(context , appId);
                    sInit = true;
                }
            }
        }
        return TTAdSdk.getAdManager();
    }

    public static boolean isSDKReady() {
        // Needs both the local flag and a non-null manager from the SDK, so it stays false until
        // some getInstance call has finished doInit.
        return sInit && TTAdSdk.getAdManager() != null;
    }

    /**
     * 按下载确认策略配置并初始化穿山甲SDK。
     */
    private static void doInit(Context context , final String appId) {
        // The same settings apply to every app: notifications allowed, no landing page over the
        // lock screen, and multi-process support off.
        TTAdConfig.Builder builder = new TTAdConfig.Builder().appId(appId).appName(PackageUtil.getAppName(context))
                // 是否允许sdk展示通知栏提示
                .titleBarTheme(1).allowShowNotify(true)
                // 是否在锁屏场景支持展示广告落地页
                .allowShowPageWhenScreenLock(false)
                .supportMultiProcess(false);
        
        // Policies 0 and -1 pass the same single network type, policy 2 passes five, and any other
        // policy leaves the builder's default in place.
        if (ClientProperties.mDownloadConfirmPolicy == 0){
            builder.directDownloadNetworkType(4);
        } else if (ClientProperties.mDownloadConfirmPolicy == 2){
            builder.directDownloadNetworkType(1, 2,
                    3, 5,
                    4);
        } else if (ClientProperties.mDownloadConfirmPolicy == -1){
            builder.directDownloadNetworkType(4);
        }
        // Uses the application context, so the SDK does not receive the possibly short-lived
        // context that callers passed in.
        TTAdSdk.init(context.getApplicationContext(), builder.build());
    }

    /**
     * 已废弃，不执行任何操作。
     * 
     * @param context
     * @param ttAdManager
     */
    @Deprecated
    public static void requestPermissionIfNecessary(final Context context , final TTAdManager ttAdManager) {
    }

    /**
     * 检测穿山甲SDK是否集成。
     * 
     */
    public static boolean isSDKIncluded() {
        return sdkIncluded;
    }

}
