/*
 * Describes what the GDT ad SDK needs in a host app so that a checker can verify it. This covers
 * the ad types it serves, the SDK classes that must load, the manifest components, a bundled asset
 * and the app resources.
 */
package com.valretix.room_gdt.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Checker
public class GDTChecker implements IChecker {
    @Override
    public String getName() {
        return "GDT";
    }

    @Override
    public Collection<String> getSupportType() {
        return Arrays.asList(
                "Video",
                "Splash",
                "Native",
                "Interstitial",
                "NativeV2",
                "Template",
                "Banner"
        );
    }

    @Override
    public Collection<String> getClassName() {
        // Fixed-size lists from Arrays.asList, so callers cannot add or remove entries.
        return Arrays.asList(
                "com.qq.e.ads.interstitial.InterstitialAD",
                "com.qq.e.ads.interstitial2.UnifiedInterstitialAD",
                "com.qq.e.ads.rewardvideo.RewardVideoAD",
                "com.qq.e.ads.nativ.NativeUnifiedAD",
                "com.qq.e.ads.nativ.NativeExpressAD",
                "com.qq.e.ads.nativ.NativeAD",
                "com.qq.e.ads.banner2.UnifiedBannerView"
        );
    }



    @Override
    public Collection<String> getManifestDeclare() {
        return Arrays.asList(
                "com.qq.e.ads.ADActivity",
                "com.qq.e.comm.DownloadService",
                "com.qq.e.ads.PortraitADActivity",
                "com.qq.e.ads.LandscapeADActivity"
        );
    }

    @Override
    public Collection<String> getAssets() {
        // The single asset path includes the gdt_plugin directory prefix.
        return Arrays.asList("gdt_plugin/gdtadv2.jar");
    }

    @Override
    public Collection<String> getMetaData() {
        // Returns null rather than an empty collection, so a caller iterating the result must test
        // for null first.
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Keys are Android resource type names, each mapped to the names that must exist, for
        // example drawable to gdt_ic_browse. A new mutable map is built on each call.
        Map<String, List<String>> res = new HashMap<>();
        List<String> drawableList = new ArrayList<>();
        drawableList.add("gdt_ic_browse");
        List<String> xmlList = new ArrayList<>();
        xmlList.add("gdt_file_path");
        res.put("drawable", drawableList);
        res.put("xml", xmlList);
        return res;
    }
}
