/*
 * Stand-in for the Baidu ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.baidu.mobads;

public class AdSettings {

    public static void setSupportHttps(boolean support) {
    }
}
