/*
 * Stand-in for the Mintegral (Mobvista) ad SDK, which cannot be had here; see stubnet.AdNetwork
 * for how the stand-ins serve placements and show placeholders.
 */
package com.mintegral.msdk;

public class MIntegralConstans {
    public static boolean DEBUG = false;
}
