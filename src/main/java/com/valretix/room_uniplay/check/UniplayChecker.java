/*
 * Lists what an app must contain for the ad SDK to count as integrated: SDK classes to look up,
 * manifest components, asset file names and one xml resource. It also gives the name the checker
 * reports under and the two ad types it covers. Each collection getter except getMetaData builds a
 * new collection on every call.
 */
package com.valretix.room_uniplay.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK集成检测工具类
 */
@Checker
public class UniplayChecker implements IChecker {

    @Override
    public String getName() {
        return "Uniplay";
    }

    @Override
    public Collection<String> getSupportType() {
        return Arrays.asList("Interstitial", "Video");
    }

    @Override
    public Collection<String> getClassName() {
        return Arrays.asList(
                "com.uniplay.adsdk.VideoAd","com.uniplay.adsdk.AdManager","com.uniplay.adsdk.InterstitialAd",
                "com.joomob.builder.FeedSlot","com.joomob.widget.MonitorView"
                );

    }

    @Override
    public Collection<String> getManifestDeclare() {
        return Arrays.asList("com.uniplay.adsdk.AdActivity",
                "com.uniplay.adsdk.NetworkChangeActivity","com.uniplay.adsdk.InterstitialAdActivity",
                "com.uniplay.adsdk.UniPlayFileProvider", "com.joomob.activity.AdLandScapeVideoActivity"
                );

    }

    @Override
    public Collection<String> getAssets() {
        return Arrays.asList("uniplayad_close.png", "uniplayad_logo.png", "uniplayad_sound.png");
    }

    @Override
    public Collection<String> getMetaData() {
        // Null rather than an empty list, so a caller that iterates this result has to handle null
        // first.
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Keys are resource folder types; only the xml folder is listed, with a single file name.
        Map<String, List<String>> res = new HashMap<>();
        List<String> xmlList = new ArrayList<>();
        xmlList.add("uniplay_file_path");
        res.put("xml", xmlList);
        return res;
    }

}
