/*
 * Checks whether a path exists in the app's assets by delegating to
 * PackageChecker.isAssetsFileExist.
 */
package com.valretix.common.utils;

import android.content.Context;

import com.valretix.ads.checker.checker.PackageChecker;

/**
 * 通用工具
 */
public class Utils {

    public static boolean assetExists(Context context, String path) {
        return PackageChecker.isAssetsFileExist(context, path);
    }
}
