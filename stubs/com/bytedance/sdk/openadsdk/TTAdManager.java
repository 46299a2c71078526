/*
 * Stand-in for the Toutiao (Pangle) ad SDK, which cannot be had here; see stubnet.AdNetwork for
 * how the stand-ins serve placements and show placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, config);
    }
}
