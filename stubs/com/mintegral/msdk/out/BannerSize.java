/*
 * Stand-in for the Mintegral (Mobvista) ad SDK, which cannot be had here; see stubnet.AdNetwork
 * for how the stand-ins serve placements and show placeholders.
 */
package com.mintegral.msdk.out;

public class BannerSize {
    final int width;
    final int height;

    /**
     * @param type 3 is a size of the app's own, width and height in px
     */
    public BannerSize(int type, int width, int height) {
        this.width = width;
        this.height = height;
    }
}
