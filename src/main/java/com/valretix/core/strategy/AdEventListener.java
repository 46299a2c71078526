/*
 * Receives AdEvent callbacks; native strategies and their platforms pass load results through it.
 */
package com.valretix.core.strategy;

public interface AdEventListener {

    void onEvent(AdEvent event);
}
