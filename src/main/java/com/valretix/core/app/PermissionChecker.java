/*
 * Tells whether this process or its caller holds ACCESS_NETWORK_STATE, which
 * NetworkUtil.isConnected's getActiveNetworkInfo call requires.
 */
package com.valretix.core.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检查
 */
public class PermissionChecker {

    public static boolean checkAccessNetworkStatePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
