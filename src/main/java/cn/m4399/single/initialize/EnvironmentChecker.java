/*
 * Validates the host app's setup when the SDK initializes. It optionally warns about debug mode,
 * then requires the SDK's FileProvider under the expected authority, the install-packages
 * permission, and a fixed set of declared permissions. Each failed check throws
 * ExceptionInInitializerError, so check stops at the first failure and the later checks do not
 * run. Both permission checks read requestedPermissions from the app's own PackageInfo.
 */
package cn.m4399.single.initialize;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.widget.Toast;

import cn.m4399.single.api.SingleFileProvider;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.support.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class EnvironmentChecker {
    /**
     * Fully qualified class name, matched against ProviderInfo.name of the app's providers.
     */
    private static final String fileProviderName = SingleFileProvider.class.getName();
    /**
     * Every entry must appear among the requested permissions; order does not matter because
     * containsAll is used.
     */
    private static final String[] requiredPermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    // NOTE: All required permissions must be declared in the manifest
    private void checkRequiredPermissions(Context context) {
        final List<String> required = Arrays.asList(requiredPermissions);
        List<String> all = getRequestedPermissions(context);
        // Only declaration in the manifest is checked, not whether the user granted the permission
        // at runtime.
        if (!all.containsAll(required)) {
            throw new ExceptionInInitializerError(
                    SdkCore.SDK_NAME + ": All these permissions must be registered in AndroidManifest \n"
                    + Arrays.toString(requiredPermissions));
        }
    }

    private List<String> getRequestedPermissions(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                                             .getPackageInfo(context.getPackageName(),
                                                             PackageManager.GET_PERMISSIONS);
            return Arrays.asList(packageInfo.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An unknown package yields an empty list, which makes both permission checks throw.
        return new ArrayList<>();
    }

    /**
     * The debug toast comes first so it shows even when a later check throws. After it run the
     * FileProvider check, the install permission check and finally the required list.
     */
    void check(Activity activity, boolean debugEnabled) {
        showDebugWarning(activity, debugEnabled);
        checkFileProvider(activity);
        checkInstallPermission(activity);
        checkRequiredPermissions(activity);
    }

    private void showDebugWarning(Activity activity, boolean debugEnabled) {
        // NOTE: debug must not exist in release mode.
        if (debugEnabled) {
            String msg = SdkCore.SDK_NAME + ": WARNING, please disable debug flag when App released";
            Logger.warn(msg);
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
    }

    private void checkInstallPermission(Context context) {
        List<String> permissions = getRequestedPermissions(context);
        if (!permissions.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
            throw new ExceptionInInitializerError(
                    "Permission 'android.permission.REQUEST_INSTALL_PACKAGES'"
                    + " not registered in AndroidManifest.xml"
                    + " may cause compatibility issue on Android 8.0+");
        }
    }

    private void checkFileProvider(Context context) {
        final String packageName = context.getPackageName();
        // For example, package "com.example.game" expects the authority
        // "com.example.game.single.FileProvider".
        final String expectedAuthority = packageName + ".single.FileProvider";

        // The package name is passed as the process name, which matches providers running in the
        // app's default process under its own uid.
        List<ProviderInfo> providers = context.getPackageManager()
                                              .queryContentProviders(packageName,
                                                                     android.os.Process.myUid(),
                                                                     0);
        boolean hasFileProvider = false;
        for (ProviderInfo provider : providers) {
            // Both the class name and the authority must match; the right class under another
            // authority still fails.
            if (fileProviderName.equals(provider.name)
                    && expectedAuthority.equals(provider.authority)) {

                hasFileProvider = true;
                break;
            }
        }

        if (!hasFileProvider) {
            throw new ExceptionInInitializerError(
                    SdkCore.SDK_NAME + ": Unexpected " + fileProviderName
                    + ", check its existence and its authority matched with '"
                    + packageName + ".single.FileProvider" + "'");
        }
    }
}
