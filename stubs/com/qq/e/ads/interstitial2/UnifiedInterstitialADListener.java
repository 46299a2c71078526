/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
