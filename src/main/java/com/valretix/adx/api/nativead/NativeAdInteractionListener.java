/*
 * Callbacks for an ADX native ad: shown, clicked, or failed with a code.
 */
package com.valretix.adx.api.nativead;

public interface NativeAdInteractionListener {

    void onAdShow();

    void onAdClick();

    void onAdError(int code, String msg);
}
