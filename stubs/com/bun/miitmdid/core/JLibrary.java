/*
 * Stand-in for the MSA device-identifier SDK (a vendor library, not served by a registry). It
 * answers with ids made on this machine from the device build and the app package.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
