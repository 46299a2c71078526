/*
 * Callback for a tap on the banner container's close label.
 */
package com.valretix.platform.banner;

public interface ICloseListener {

    void onClosed();
}
