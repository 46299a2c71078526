/*
 * Stand-in for the Toutiao (Pangle) ad SDK, which cannot be had here; see stubnet.AdNetwork for
 * how the stand-ins serve placements and show placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * A native ad in a feed.
 */
public class TTFeedAd extends TTNativeAd {

    TTFeedAd(Context context, String codeId, int number) {
        super(context, codeId, number);
    }
}
