/*
 * Receives the banner container's window attach, focus and detach changes.
 */
package com.valretix.platform.banner;

public interface IWindowStatusListener {

    void onAttachToWindow();

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onDetachFromWindow();
}
