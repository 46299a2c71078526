/*
 * Reads network and device details through the SDK's application context and system services.
 * getNetworkType returns "NONE" when there is no connected active network. The telephony getters
 * return an empty string when the value is null or when a SecurityException denies access.
 */
package cn.m4399.single.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息；取不到（没有权限）时为空串
 */
public class DeviceInfo {
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns the type name, such as WIFI or MOBILE, only when the active network is also
        // connected.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static String getDeviceId() {
        // Reads ANDROID_ID from secure settings; unlike the telephony getters, it has no
        // empty-string fallback.
        return Settings.Secure.getString(AppContext.get().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            String imsi = telephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhone() {
        try {
            String phone = telephony().getLine1Number();
            return phone == null ? "" : phone;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Shared by getImsi and getPhone; it requires AppContext to be set.
     */
    private static TelephonyManager telephony() {
        return (TelephonyManager) AppContext.get().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
