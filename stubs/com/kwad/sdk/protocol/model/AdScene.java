/*
 * Stand-in for the Kuaishou ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.kwad.sdk.protocol.model;

public class AdScene {
    public final long posId;
    public int adNum = 1;
    public int width;
    public int height;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
