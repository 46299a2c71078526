/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
