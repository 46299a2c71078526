package com.valretix;

import android.content.Context;
import android.text.TextUtils;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.RequestCallback;
import com.valretix.core.check.CheckerManager;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.stat.NewColorfulApi;
import com.valretix.env.Device;
import com.valretix.platform.core.InitCallback;

import java.io.File;

/**
 * 聚合广告SDK入口：初始化后各类广告才可加载
 */
public class ValreTixAdSDK {
    private static final String TAG = "ValretixAds_SDK";

    private static volatile boolean sSdkReady = false;

    /**
     * 开屏广告的结束方式
     */
    public enum FinishState {
        COMPLETED, SKIPPED, ERROR
    }

    public static boolean isSdkReady() {
        return sSdkReady;
    }

    /**
     * Initialises the SDK for an app key: sets up the client properties, starts the device-id,
     * statistics and self-check work, and loads the aggregation config from the console. The SDK
     * is ready, and the callback succeeds, once the console has answered with the config; the
     * callback runs on the main thread.
     */
    public static void init(Context context, final String appKey, final InitCallback callback) {
        final Context appContext = context.getApplicationContext();
        if (TextUtils.isEmpty(appKey)) {
            LogUtil.e(TAG, "init failed: the appKey is empty");
            callback.fail(new IllegalArgumentException("The appKey is empty."));
            return;
        }
        ClientProperties.sApplicationContext = appContext;
        ValretixAdsConfig.AD_HTML_ROOT_PATH = new File(appContext.getFilesDir(), "valretix_html").getPath() + "/";
        Device.getDeviceIds(appContext);
        NewColorfulApi.init(appContext, appKey);
        CheckerManager.checkSDK(appContext);
        ConfigManager.get().init(appContext, appKey);
        ConfigManager.get().loadAllConfig(new RequestCallback() {
            @Override
            public void onComplete(Object... result) {
                LogUtil.i(TAG, "init succeed, appKey=" + appKey);
                sSdkReady = true;
                callback.success();
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "init failed: code=" + code + ", msg=" + msg);
                callback.fail(new Exception(msg));
            }
        });
    }
}
