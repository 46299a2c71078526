/*
 * A single hook for the destroy step of a screen's lifecycle.
 */
package com.valretix.platform.core;

public interface IUIDestroy {

    void onDestroy();
}
