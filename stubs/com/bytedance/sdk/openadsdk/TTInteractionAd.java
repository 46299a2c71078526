/*
 * Stand-in for the Toutiao (Pangle) ad SDK, which cannot be had here; see stubnet.AdNetwork for
 * how the stand-ins serve placements and show placeholders.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Looked up by name when the adapters check that the SDK is present.
 */
public class TTInteractionAd {
}
