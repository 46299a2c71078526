/*
 * Describes the Sigmob ad channel for an integration checker: its name, the ad formats it serves,
 * and the SDK class names, manifest entries and resources expected in the app, with assets and
 * meta-data left unspecified.
 */
package com.valretix.room_sigmob.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Checker
public class SigmobChecker implements IChecker {

    @Override
    public String getName() {
        return "Sigmob";
    }

    @Override
    public Collection<String> getSupportType() {
        return Arrays.asList("Splash", "Video", "Interstitial");
    }

    @Override
    public Collection<String> getClassName() {
        return Arrays.asList("com.sigmob.sdk.SigmobFileProvider",
                "com.sigmob.windad.WindAds",
                "com.sigmob.windad.Splash.WindSplashAD",
                "com.sigmob.windad.rewardedVideo.WindRewardedVideoAd");
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return Arrays.asList("com.sigmob.sdk.SigmobFileProvider",
                "com.sigmob.sdk.base.common.AdActivity");
    }

    @Override
    public Collection<String> getAssets() {
        // Returns null rather than an empty list, so a caller reading assets for this channel has
        // to handle null.
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Keyed by resource type. Here there is only the "xml" type, and it lists one resource
        // name.
        Map<String, List<String>> res = new HashMap<>();
        List<String> xmlList = new ArrayList<>();
        xmlList.add("sigmob_provider_paths");
        res.put("xml", xmlList);
        return res;
    }

    @Override
    public Collection<String> getMetaData() {
        // Meta-data is also null rather than empty.
        return null;
    }
}
