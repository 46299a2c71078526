/*
 * Declares what an app must contain before the checker treats the "Oneway" channel as usable for
 * Video and Interstitial ads: classes that must load, components that must be declared in the
 * manifest, one asset jar and three xml resources. Each method builds and returns fixed values on
 * every call. getMetaData returns null rather than an empty collection.
 */
package com.valretix.room_oneway.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Checker
public class OnewayChecker implements IChecker {
    @Override
    public String getName() {
        return "Oneway";
    }

    @Override
    public Collection<String> getSupportType() {
        return Arrays.asList("Video", "Interstitial");
    }

    @Override
    public Collection<String> getClassName() {
        // Lists the SDK's export classes together with provider and plugin-loader classes, several
        // of which getManifestDeclare also lists.
        return Arrays.asList("mobi.oneway.export.Ad.OnewaySdk",
                "mobi.oneway.export.Ad.OWRewardedAd",
                "mobi.oneway.export.Ad.OWInterstitialAd",

                "com.didi.virtualapk.PluginManager",
                "mobi.oneway.common.provider.OwGFileProvider",
                "mobi.oneway.common.provider.OwBFileProvider",
                "mobi.oneway.export.OWProvider",
                "com.didi.virtualapk.delegate.RemoteContentProvider"
        );
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }

    @Override
    public Collection<String> getManifestDeclare() {
        // Nested class names use the $ form that the manifest and class loader expect.
        return Arrays.asList("mobi.oneway.export.AdShowActivity",
                "com.didi.virtualapk.delegate.StubActivity",
                "com.didi.virtualapk.core.A$1",
                "com.didi.virtualapk.core.A$2",
                "com.didi.virtualapk.core.B$1",
                "com.didi.virtualapk.core.B$8",
                "com.didi.virtualapk.core.C$1",
                "com.didi.virtualapk.core.C$8",
                "com.didi.virtualapk.core.D$1",
                "com.didi.virtualapk.core.D$8",
                "com.didi.virtualapk.delegate.LocalService",
                "com.didi.virtualapk.delegate.RemoteService",
                "com.didi.virtualapk.delegate.RemoteContentProvider",
                "mobi.oneway.export.OWProvider",
                "mobi.oneway.common.provider.OwGFileProvider",
                "mobi.oneway.common.provider.OwBFileProvider",
                "com.didi.virtualapk.delegate.RemoteContentProvider"
        );
    }

    @Override
    public Collection<String> getAssets() {
        // The path is relative to the app's assets folder.
        return Arrays.asList("ow/OnewaySdk.jar");
    }

    @Override
    public Map<String, List<String>> getResource() {
        // A new HashMap is built on each call, keyed by resource type. Its values are names
        // without file extensions.
        Map<String, List<String>> res = new HashMap<>();
        List<String> xmlList = new ArrayList<>();
        xmlList.add("ow_file_paths");
        xmlList.add("ow_g_file_path");
        xmlList.add("ow_b_file_paths");
        res.put("xml", xmlList);
        return res;
    }
}
