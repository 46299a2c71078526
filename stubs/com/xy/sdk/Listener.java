/*
 * Stand-in for the XinYi ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.xy.sdk;

public interface Listener {
    void onRendered();

    void onImpressionFinished();

    void onImpressionFailed();

    void onImpressionReceivedError(int code, String message);

    void onLoaded();

    void onFailedToLoad(Exception e);

    void onOpened();

    void onClicked();

    void onLeftApplication();

    void onClosed();
}
