/*
 * Stand-in for the Mintegral (Mobvista) ad SDK, which cannot be had here; see stubnet.AdNetwork
 * for how the stand-ins serve placements and show placeholders.
 */
package com.mintegral.msdk.out;

public interface InterstitialListener {
    void onInterstitialLoadSuccess();

    void onInterstitialLoadFail(String reason);

    void onInterstitialShowSuccess();

    void onInterstitialShowFail(String reason);

    void onInterstitialClosed();

    void onInterstitialAdClick();
}
