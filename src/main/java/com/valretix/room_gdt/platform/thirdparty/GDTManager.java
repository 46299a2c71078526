/*
 * Initializes the GDT SDK manager with an app id at most once per process, using double-checked
 * locking on the class, so later calls do nothing even with a different app id.
 */
package com.valretix.room_gdt.platform.thirdparty;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;

public class GDTManager {
    private static boolean isInit = false;

    private GDTManager() {

    }

    public static void init(Context context,String appId) {
        if (!isInit) {
            synchronized (GDTManager.class) {
                if (!isInit) {
                    GDTADManager.getInstance().initWith(context, appId);
                    isInit = true;
                }
            }
        }
    }


}
