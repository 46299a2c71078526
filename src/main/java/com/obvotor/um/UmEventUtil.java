/*
 * Reports ad lifecycle events to MobclickAgent under the single event id "ad". The VALUE_
 * constants name the request, show-success and show-fail stages for interstitial, banner, splash
 * and video ads. sendEvent files one of them as the value under a key taken from the UMENG_CHANNEL
 * manifest entry.
 */
package com.obvotor.um;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmEventUtil {
    public static final String EVENT_ID_AD = "ad";
    public static final String VALUE_AD_STYLE_REQ_INTERSTITIAL = "req_interstitial";
    public static final String VALUE_AD_STYLE_SHOW_SUCCESS_INTERSTITIAL = "show_success_interstitial";
    public static final String VALUE_AD_STYLE_SHOW_FAIL_INTERSTITIAL = "show_fail_interstitial";
    public static final String VALUE_AD_STYLE_REQ_BANNER = "req_banner";
    public static final String VALUE_AD_STYLE_SHOW_SUCCESS_BANNER = "show_success_banner";
    public static final String VALUE_AD_STYLE_SHOW_FAIL_BANNER = "show_fail_banner";
    public static final String VALUE_AD_STYLE_REQ_SPLASH = "req_splash";
    public static final String VALUE_AD_STYLE_SHOW_SUCCESS_SPLASH = "show_success_splash";
    public static final String VALUE_AD_STYLE_SHOW_FAIL_SPLASH = "show_fail_splash";
    public static final String VALUE_AD_STYLE_REQ_VIDEO = "req_video";
    public static final String VALUE_AD_STYLE_SHOW_SUCCESS_VIDEO = "show_success_video";
    public static final String VALUE_AD_STYLE_SHOW_FAIL_VIDEO = "show_fail_video";

    public static void sendEvent(Context context, String value) {
        Map<String, Object> map = new HashMap<String, Object>();
        String channel = getMetaDataByName(context, "UMENG_CHANNEL");
        // The key is the channel name rather than a fixed attribute name. With channel "store",
        // VALUE_AD_STYLE_REQ_BANNER sends {"store": "req_banner"}, and without UMENG_CHANNEL the
        // key is "".
        map.put(channel, value);
        MobclickAgent.onEventObject(context, EVENT_ID_AD, map);
    }

    public static String getMetaDataByName(Context context, String metaDataName) {
        String name = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data and lookup errors are ignored silently and become "", unlike
            // GaUtils.getMetaDataByName, which logs them.
            name = appInfo.metaData.getString(metaDataName);
        } catch (Exception e) {
        }
        if (name == null) {
            name = "";
        }
        return name;
    }
}
