/*
 * Stand-in for the Uniplay ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve an app (the SDK has no placement ids: each ad type is served per app id) and
 * show placeholders.
 */
package com.uniplay.adsdk;

public interface AdBannerListener {
    void onAdShow(Object ad);

    void onAdClick();

    void onAdError(String reason);
}
