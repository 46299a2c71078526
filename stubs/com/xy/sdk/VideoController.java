/*
 * Stand-in for the XinYi ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.xy.sdk;

/**
 * The video of an ad; the stand-in's ads are still images, so it only keeps its listener.
 */
public class VideoController {
    VideoListener listener;

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    public static class Metadata {
    }
}
