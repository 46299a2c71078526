/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager sInstance = new GDTADManager();
    private String mAppId;

    public static GDTADManager getInstance() {
        return sInstance;
    }

    public boolean initWith(Context context, String appId) {
        mAppId = appId;
        return true;
    }

    /**
     * Whether the app set up with initWith has this placement.
     */
    public boolean serves(String posId) {
        return mAppId != null && stubnet.AdNetwork.serves("GDT", mAppId, posId);
    }
}
