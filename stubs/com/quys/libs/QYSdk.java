/*
 * Stand-in for the QYS ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.quys.libs;

import android.content.Context;

public class QYSdk {

    public static void init(Context context, String appKey) {
    }
}
