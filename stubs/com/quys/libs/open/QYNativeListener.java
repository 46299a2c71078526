/*
 * Stand-in for the QYS ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.quys.libs.open;

public interface QYNativeListener {
    /** The ad is loaded. */
    void onAdSuccess();

    void onAdError(int code, String message);

    /** The ad is shown. */
    void onAdReady();

    void onAdClick();

    void onAdClose();
}
