/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.nativ;

/**
 * Looked up by name when the adapters check that the GDT SDK is present; the native ad itself
 * comes with the native adapters.
 */
public class NativeUnifiedAD {
}
