/*
 * Starts the Sigmob SDK through a lazily created singleton and checks by reflection whether the
 * SDK's classes are present. Both adapters call isSDKIncluded statically and call init from their
 * main-looper runnables before requesting ads.
 */
package com.valretix.room_sigmob.platform.thirdparty;

import android.app.Application;

import com.valretix.core.helper.ReflectHelper;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

/**
 * 封装了Sigmob SDK初始化的控制类
 */
public class SigMobController {

    /**
     * Volatile so the unlocked first read in isSDKIncluded sees a value written inside the lock;
     * only true is cached, since a false result leaves the guard open and the classes are probed
     * again on the next call.
     */
    private static volatile boolean sdkIncluded;
    private static final String CLASS_NAME_VIDEO = "com.sigmob.windad.rewardedVideo.WindRewardedVideoAd";
    private static final String CLASS_NAME_SPLASH = "com.sigmob.windad.Splash.WindSplashAD";
    private static final String CLASS_NAME_FULL_SCREEN_VIDEO_AD = "com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd";

    /**
     * 使用静态内部类来实现单例化
     */
    private static final class SigMobSingleton {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation creates the instance exactly once.
         */
        private static final SigMobController ourInstance = new SigMobController();
    }

    public static SigMobController getInstance() {
        return SigMobSingleton.ourInstance;
    }

    private SigMobController() {
    }

    /**
     * Any Throwable from SDK start-up, including missing SDK classes, is printed and swallowed, so
     * callers continue as if start-up succeeded.
     */
    public void init(Application app, String appId, String appKey) {
        try {
            WindAds ads = WindAds.sharedAds();
            WindAdOptions options = new WindAdOptions(appId, appKey);
            ads.startWithOptions(app, options);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 判断SigMob SDK是否集成到工程里
     */
    public static boolean isSDKIncluded() {
        if (!sdkIncluded) {
            synchronized (SigMobController.class) {
                if (!sdkIncluded) {
                    // All three rewarded-video, splash and full-screen classes must exist; the &&
                    // chain stops at the first missing one.
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_VIDEO)
                            && ReflectHelper.classExists(CLASS_NAME_SPLASH)
                            && ReflectHelper.classExists(CLASS_NAME_FULL_SCREEN_VIDEO_AD);
                }
            }
        }
        return sdkIncluded;
    }
}
