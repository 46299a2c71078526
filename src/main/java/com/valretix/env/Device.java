/*
 * Requests the device OAID through DevicesSafeHelper and stores it in the shared static
 * ReportHelper.OAID when the callback delivers it. On an unsupported device, or on any exception,
 * the method only writes a log line.
 */
package com.valretix.env;

import android.content.Context;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.safe.DevicesSafeHelper;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.common.utils.LogUtil;

/**
 * 获取Oaid，以备用。
 */
public class Device {
    private static final String TAG = "tag_valretixDevice";

    /**
     * 获取Oaid
     */
    public static void getDeviceIds(Context context) {
        try {
            if (DevicesSafeHelper.getInstance().isSupport(context)) {
                // The ID is set inside onCatch rather than on return. Unless the callback runs
                // synchronously, ReportHelper.OAID keeps its earlier value right after this call.
                DevicesSafeHelper.getInstance().getIds(context, new AppIdsUpdater() {
                    @Override
                    public void onCatch(APPIDS appids) {
                        // 将获取的Oaid赋值给ReportHelper.OAID字段。
                        ReportHelper.OAID = appids.getOAID();
                        LogUtil.d(TAG, "onCatch: oaid=" + appids.getOAID());
                    }
                });
            } else {
                LogUtil.d(TAG, "unsupport to get oaid");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "get OAID failed: " + e.getMessage());
        }

    }

}
