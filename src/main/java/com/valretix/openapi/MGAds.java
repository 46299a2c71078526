/*
 * Static entry point that hands out a single AdCreator, an AdProxyFactory built once at class
 * load.
 */
package com.valretix.openapi;

import com.valretix.openapi.base.AdCreator;
import com.valretix.openapi.base.AdProxyFactory;

public class MGAds {
    private static final AdCreator mCreator = new AdProxyFactory();

    private MGAds() {
    }

    public static AdCreator creator() {
        return mCreator;
    }
}
