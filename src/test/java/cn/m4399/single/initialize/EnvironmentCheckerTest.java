/*
 * Drives EnvironmentChecker.check against a Robolectric package whose manifest data the test edits
 * in place. The installed declarations must pass. Dropping one permission, or the file provider
 * entry, must make check throw ExceptionInInitializerError with a message naming what is missing.
 * Every edit changes the live PackageInfo, so requestedPermissions is restored before the provider
 * cases begin.
 */
package cn.m4399.single.initialize;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;

import cn.m4399.single.api.OperateConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Host;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentCheckerTest {
    /**
     * Passes false as the second argument to check and treats a normal return as failure. The
     * caught error's message must contain expected, and that message is printed when it does not.
     */
    private static void assertRefused(Activity activity, String expected) {
        try {
            new EnvironmentChecker().check(activity, false);
            fail("accepted without " + expected);
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getMessage(), e.getMessage().contains(expected));
        }
    }

    @Test
    public void refusesAManifestWithoutAPermissionOrTheFileProvider() throws Exception {
        Application app = Host.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        String[] declared = info.requestedPermissions;
        // This is the baseline: with the manifest as installed, check must return without
        // throwing, or the refusals below would prove nothing.
        new EnvironmentChecker().check(activity, new OperateConfig().debuggable());

        info.requestedPermissions = without(declared, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        assertRefused(activity, "REQUEST_INSTALL_PACKAGES");
        info.requestedPermissions = without(declared, Manifest.permission.READ_PHONE_STATE);
        assertRefused(activity, "permissions must be registered");

        info.requestedPermissions = declared;
        ProviderInfo[] providers = info.providers;
        info.providers = new ProviderInfo[0];
        assertRefused(activity, "SingleFileProvider");
        // The copy keeps everything of the installed provider except its authority, so the refusal
        // shows that the authority itself is checked, not just the presence of an entry.
        ProviderInfo elsewhere = new ProviderInfo(providers[0]);
        elsewhere.authority = "other.single.FileProvider";
        info.providers = new ProviderInfo[] {elsewhere};
        assertRefused(activity, "SingleFileProvider");
    }

    /**
     * Builds a new array from a copy, so all is untouched and declared can be reused. List.remove
     * drops only the first match.
     */
    private static String[] without(String[] all, String permission) {
        List<String> list = new ArrayList<>(Arrays.asList(all));
        list.remove(permission);
        return list.toArray(new String[0]);
    }
}
