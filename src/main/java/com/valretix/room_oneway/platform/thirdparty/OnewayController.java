/*
 * Keeps one process-wide controller for the Oneway SDK. getInstance creates it lazily with
 * double-checked locking. init configures the SDK with the app key and posts the outcome to an
 * InitCallback on the main thread. The shared isInitOK flag makes later init calls skip
 * configuration and report success at once. isSDKIncluded checks by reflection that three Oneway
 * classes exist, and it caches only a positive answer.
 */
package com.valretix.room_oneway.platform.thirdparty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valretix.core.helper.ReflectHelper;
import com.valretix.platform.core.InitCallback;

import mobi.oneway.export.Ad.OnewaySdk;

public final class OnewayController {

    private static final String CLASS_NAME_SDK = "mobi.oneway.export.Ad.OnewaySdk";
    private static final String CLASS_NAME_VIDEO = "mobi.oneway.export.Ad.OWRewardedAd";
    private static final String CLASS_NAME_VIDEO_INTERSTITIAL = "mobi.oneway.export.Ad.OWInterstitialAd";

    /**
     * Volatile so that the unlocked null check in getInstance sees a fully constructed instance.
     */
    private static volatile OnewayController INSTANCE;
    /**
     * Only a true result is cached; while it is false, every call to isSDKIncluded repeats the
     * class lookups.
     */
    private static volatile boolean sdkIncluded = false;

    // 标记SDK是否已初始化（初始化失败时复位）
    private volatile boolean isInitOK = false;

    /**
     * Bound to the main looper, so every init callback runs on the UI thread whatever thread
     * called init.
     */
    private Handler mMainHandler;

    private OnewayController() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static OnewayController getInstance() {
        if (INSTANCE == null) {
            synchronized (OnewayController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OnewayController();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized void init(Context activity, String appKey, final InitCallback callback) {
        if (!isInitOK) {
            // The flag is set before configure runs, so a caller entering after this call returns
            // sees the SDK as ready; the catch block resets it if configuration throws.
            isInitOK = true;

            try {
                OnewaySdk.configure(activity, appKey);
                OnewaySdk.setDebugMode(false);// 关闭sdk调试信息
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.success();
                        }
                    }
                });
            } catch (final Throwable e) {
                // Clearing the flag lets a later init call try configuration again.
                isInitOK = false;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.fail(e);
                        }
                    }
                });
            }
        } else {
            // When the SDK is already configured, success is still posted rather than called
            // directly, so callers always get the callback asynchronously on the main thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.success();
                    }
                }
            });
        }
    }

    public static boolean isSDKIncluded() {
        if (!sdkIncluded) {
            synchronized (OnewayController.class) {
                if (!sdkIncluded) {
                    // All three classes must be found; if any lookup fails, the flag stays false.
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_SDK)
                            && ReflectHelper.classExists(CLASS_NAME_VIDEO)
                            && ReflectHelper.classExists(CLASS_NAME_VIDEO_INTERSTITIAL);
                }
            }
        }
        return sdkIncluded;
    }
}
