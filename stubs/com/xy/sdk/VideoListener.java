/*
 * Stand-in for the XinYi ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.xy.sdk;

public interface VideoListener {
    void onVideoLoad(VideoController.Metadata metadata);

    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoEnd();

    void onVideoVolumeChange(double volume, boolean muted);

    void onVideoTimeUpdate(double currentTime, double duration);

    void onVideoError();

    void onVideoBreak();
}
