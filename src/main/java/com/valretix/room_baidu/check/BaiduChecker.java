/*
 * Declares what the Baidu channel requires so that an IChecker consumer can verify it. This covers
 * the four ad types it serves, the SDK classes, the manifest components, one asset jar and one xml
 * resource. Only getMetaData returns null.
 */
package com.valretix.room_baidu.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Checker
public class BaiduChecker implements IChecker {
    @Override
    public String getName() {
        return "Baidu";
    }

    @Override
    public Collection<String> getSupportType() {
        // These are plain ad-type words, unlike the class name the Alliance checker returns for
        // the same query.
        return Arrays.asList("Splash", "Interstitial", "Video", "Banner");
    }

    @Override
    public Collection<String> getClassName() {
        return Arrays.asList("com.baidu.mobads.AdView",
                "com.baidu.mobads.InterstitialAd",
                "com.baidu.mobads.SplashAd",
                "com.baidu.mobads.rewardvideo.RewardVideoAd");
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return Arrays.asList("com.baidu.mobads.openad.BdFileProvider",
                "com.baidu.mobads.AppActivity", "com.baidu.mobads.production.rewardvideo.MobRewardVideoActivity");
    }

    @Override
    public Collection<String> getAssets() {
        return Arrays.asList("bdxadsdk.jar");
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Keys are resource type names. Each call builds a new mutable map that holds only the
        // "xml" type with a single resource name.
        Map<String, List<String>> res = new HashMap<>();
        List<String> xmlList = new ArrayList<>();
        xmlList.add("bd_provider_paths");
        res.put("xml", xmlList);
        return res;
    }

    @Override
    public Collection<String> getMetaData() {
        // No meta-data is declared, and the result is null rather than an empty list, so callers
        // must null-check it.
        return null;
    }
}
