/*
 * Stand-in for the Oneway ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package mobi.oneway.export.Ad;

import android.content.Context;

public class OnewaySdk {
    static String sAppKey;

    public static void configure(Context context, String appKey) {
        sAppKey = appKey;
    }

    public static void setDebugMode(boolean debug) {
    }
}
