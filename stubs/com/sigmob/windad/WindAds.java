/*
 * Stand-in for the Sigmob ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds sAds = new WindAds();
    private String mAppId;

    public static WindAds sharedAds() {
        return sAds;
    }

    public void startWithOptions(Context context, WindAdOptions options) {
        mAppId = options.appId;
    }

    /**
     * Whether the app started with startWithOptions has this placement.
     */
    public boolean serves(String placementId) {
        return mAppId != null && stubnet.AdNetwork.serves("Sigmob", mAppId, placementId);
    }
}
