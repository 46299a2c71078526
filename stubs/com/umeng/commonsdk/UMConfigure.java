/*
 * Stand-in for Umeng's SDK set-up (an outside analytics service). init reads the app key and
 * channel from the manifest meta-data, as Umeng's three-argument init does, and logs them.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Log.i("Umeng", "init appkey=" + meta.getString("UMENG_APPKEY") + " channel="
                    + meta.getString("UMENG_CHANNEL") + " device=" + deviceType);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Umeng", e);
        }
    }
}
