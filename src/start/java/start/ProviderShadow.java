/*
 * Device stand-in: Robolectric's package manager answers null to queryContentProviders, where a
 * device lists the providers that the package declares. This shadow lists them, so the single
 * SDK's EnvironmentChecker sees the manifest as a device would. Registered in
 * robolectric.properties for the tests and the start command.
 */
package start;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ProviderShadow extends ShadowApplicationPackageManager {
    @Implementation
    protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
        try {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(processName, PackageManager.GET_PROVIDERS);
            return info.providers == null ? new ArrayList<ProviderInfo>()
                    : new ArrayList<>(Arrays.asList(info.providers));
        } catch (PackageManager.NameNotFoundException e) {
            return new ArrayList<>();
        }
    }
}
