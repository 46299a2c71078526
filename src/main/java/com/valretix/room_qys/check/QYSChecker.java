/*
 * Describes the QYS ad plugin to the checker framework: the ad types it supports, the SDK class
 * names, the manifest provider and the resource names the build must contain. Each getter builds
 * its answer anew on every call. The assets and meta-data getters return null rather than an empty
 * collection.
 */
package com.valretix.room_qys.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Checker
public class QYSChecker implements IChecker {

    @Override
    public String getName() {
        return "QYS";
    }

    @Override
    public Collection<String> getSupportType() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove types.
        return Arrays.asList("Splash",
                "Video",
                "Banner",
                "Interstitial",
                "Template");
    }

    @Override
    public Collection<String> getClassName() {
        return Arrays.asList(
                "com.quys.libs.open.QYBannerAd",
                "com.quys.libs.open.QYRewardVideoAd",
                "com.quys.libs.open.QYSplashAd",
                "com.quys.libs.open.QYInterstitialAd",
                "com.quys.libs.open.QYNativeAd");
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return Arrays.asList(
                "com.quys.libs.provider.QSYFileProvider"
        );
    }

    @Override
    public Collection<String> getAssets() {
        // Null rather than an empty collection, so callers must check for null before iterating.
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Keys are resource folder types, and each maps to the names expected in that folder; a
        // new map is built on every call.
        Map<String, List<String>> resourceMap = new HashMap<>();
        // xml
        List<String> xml = new ArrayList<>();
        xml.add("qys_provider_paths");
        // drawable
        List<String> drawable = new ArrayList<>();
        drawable.add("qys_jz_loading");
        drawable.add("qys_video_bn");
        drawable.add("qys_jz_click_play_selector");
        drawable.add("qys_round_border");
        // layout
        List<String> layout = Arrays.asList(
                "qys_activity_video",
                "qys_dynamic_webview",
                "qys_splash_view",
                "qys_my_video_view",
                "qys_dialog_plugin",
                "qys_item_native_array_pic",
                "qys_banner_view"
        );

        resourceMap.put("xml", xml);
        resourceMap.put("drawable", drawable);
        resourceMap.put("layout", layout);

        return resourceMap;
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }

}
