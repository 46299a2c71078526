/*
 * Stand-in for the Mintegral (Mobvista) ad SDK, which cannot be had here; see stubnet.AdNetwork
 * for how the stand-ins serve placements and show placeholders.
 */
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK; init may run more than once, the last app id wins.
 */
public class MIntegralSDK {
    private static String sAppId;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context) {
        sAppId = config.get("appId");
    }

    public void preload(Map<String, Object> properties) {
    }

    /**
     * Whether the app set up with init has this unit.
     */
    public static boolean serves(String unitId) {
        return sAppId != null && stubnet.AdNetwork.serves("Mintegral", sAppId, unitId);
    }
}
