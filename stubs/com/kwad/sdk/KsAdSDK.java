/*
 * Stand-in for the Kuaishou ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.export.i.IAdRequestManager;

public class KsAdSDK {
    private static IAdRequestManager sManager;

    public static void init(Context context, SdkConfig config) {
        sManager = new IAdRequestManager(context, config.appId);
    }

    /**
     * @return the request manager, null before init
     */
    public static IAdRequestManager getAdManager() {
        return sManager;
    }
}
