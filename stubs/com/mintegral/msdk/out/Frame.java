/*
 * Stand-in for the Mintegral (Mobvista) ad SDK, which cannot be had here; see stubnet.AdNetwork
 * for how the stand-ins serve placements and show placeholders.
 */
package com.mintegral.msdk.out;

/**
 * A group of campaigns loaded together; the stand-in loads none.
 */
public class Frame {
}
