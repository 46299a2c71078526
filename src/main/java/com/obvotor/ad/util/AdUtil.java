/*
 * Reads ad configuration from the application's manifest meta-data: the Unity callback object
 * name, the SDK app id and the per-format ad unit ids. Every getter goes through
 * getMetaDataByName, and all but the callback name strip the text GA_ID_ from the result.
 */
package com.obvotor.ad.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class AdUtil {

    public static void init(Context context) {
    }


    /**
     * 广告配置参数，从AndroidManifest的meta-data中读取
     */
    public static String getUnityCallbackClassName(Context context) {
        return getMetaDataByName(context, "unity_callback_class_name");
    }

    /**
     * replace removes every occurrence, not just a prefix: GA_ID_123 becomes 123, and an empty
     * lookup stays empty.
     */
    public static String getAppId(Context context) {
        return getMetaDataByName(context, "4399_AD_APP_ID").replace("GA_ID_", "");
    }
    public static String getSplashAdId(Context context) {
        return getMetaDataByName(context, "ga_splash_id").replace("GA_ID_", "");
    }
    public static String getLandSplashAdId(Context context) {
        return getMetaDataByName(context, "ga_land_splash_id").replace("GA_ID_", "");
    }

    public static String getInterstitialAd(Context context) {
        return getMetaDataByName(context, "ga_interstitial_id").replace("GA_ID_", "");
    }

    public static String getRewardAd(Context context) {
        return getMetaDataByName(context, "ga_reward_id").replace("GA_ID_", "");
    }

    public static String getBannerAd(Context context) {
        return getMetaDataByName(context, "ga_banner_id").replace("GA_ID_", "");
    }
    public static String getSplashAdTitle(Context context) {
        return getMetaDataByName(context, "ga_splash_title").replace("GA_ID_", "");
    }
    public static String getSplashAdContent(Context context) {
        return getMetaDataByName(context, "ga_splash_content").replace("GA_ID_", "");
    }

    /**
     * Always returns a non-null string, so the getters' replace calls cannot fail. A missing
     * meta-data bundle throws inside the try and is logged, and a missing or non-string key gives
     * null from getString; both cases end as an empty string.
     */
    public static String getMetaDataByName(Context context, String name) {
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(name);
        } catch (Exception e) {
            LogUtil.e("get metadata fail=" + name);
        }
        if (value == null) {
            value = "";
        }
        // Every lookup is logged with its key, empty results included.
        LogUtil.i(name + "=" + value);
        return value;
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
