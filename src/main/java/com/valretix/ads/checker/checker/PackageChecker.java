/*
 * Probes the package for an asset path or a named resource, answering true or false instead of
 * throwing.
 */
package com.valretix.ads.checker.checker;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 检查包内的 assets 和资源
 */
public class PackageChecker {

    public static boolean isAssetsFileExist(Context context, String path) {
        try {
            // Opening the asset is the existence test; any IOException, a missing file included,
            // counts as absent.
            InputStream in = context.getAssets().open(path);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isResourceExist(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName()) != 0;
    }
}
