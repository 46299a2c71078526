/*
 * Hooks for the resume and pause steps of a screen's lifecycle.
 */
package com.valretix.platform.core;

public interface IUIDisplay {

    void onResume();

    void onPause();
}
