/*
 * Stand-in for the QYS ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.quys.libs.open;

public interface QYRewardVideoListener {
    /** The video is loaded. */
    void onAdSuccess();

    void onAdError(int code, String message);

    /** The video starts. */
    void onAdReady();

    void onAdClick();

    void onAdClose();

    /** The video played to its end: the reward. */
    void onAdVideoCompletion();
}
