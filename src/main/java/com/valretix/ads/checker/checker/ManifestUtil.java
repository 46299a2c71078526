/*
 * Reads this app's own package from PackageManager. One method collects the names of activities,
 * services, receivers and providers, plus the requested permissions, into one set; the other
 * returns the application meta-data. Both swallow a missing package and return an empty result
 * rather than throw.
 */
package com.valretix.ads.checker.checker;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * 读取 manifest 中声明的组件、权限和 meta-data
 */
public class ManifestUtil {

    public static Set<String> getManifestInfoList(Context context) {
        Set<String> names = new HashSet<>();
        try {
            // The flags make PackageManager fill each component array and the requested
            // permissions; without its flag an array stays null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS
                            | PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
            // Component names and permission strings share one set, so duplicates collapse and a
            // caller can test membership but cannot tell the kinds apart.
            for (ComponentInfo[] components : new ComponentInfo[][]{info.activities, info.services,
                    info.receivers, info.providers}) {
                if (components != null) {
                    for (ComponentInfo component : components) {
                        names.add(component.name);
                    }
                }
            }
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    names.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only getPackageInfo can throw here, so in this case nothing was gathered and the
            // empty set is returned.
            e.printStackTrace();
        }
        return names;
    }

    /**
     * @return the application's meta-data, an empty Bundle when it has none
     */
    public static Bundle getApplicationMetaDataInfoList(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? new Bundle() : meta;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
