/*
 * Stand-in for the QYS ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.quys.libs.open;

public interface QYSplashListener {
    /** The splash is shown. */
    void onAdReady();

    void onAdError(int code, String message);

    void onAdDismissed();

    void onAdClick();
}
