/*
 * Supplies, for the @Checker plugin entry of the Kuaishou ad SDK, the fully qualified class names,
 * manifest component names and resource names, grouped by resource type, that belong to that SDK.
 * The support-type, asset and meta-data getters return null instead of an empty collection.
 */
package com.valretix.room_kuaishou.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Checker
public class KuaiShouCheck implements IChecker {
    @Override
    public String getName() {
        return "Kuaishou";
    }

    @Override
    public Collection<String> getSupportType() {
        // Returns null, not an empty collection, so any caller must handle null here and in
        // getAssets and getMetaData.
        return null;
    }

    @Override
    public Collection<String> getClassName() {
        // Arrays.asList gives a fixed-size list, so add or remove on the result throws
        // UnsupportedOperationException.
        return Arrays.asList("com.kwad.sdk.KsAdSDK",
                "com.kwad.sdk.export.i.IAdRequestManager",
                "com.kwad.sdk.export.i.KsFullScreenVideoAd",
                "com.kwad.sdk.protocol.model.AdScene",
                "com.kwad.sdk.export.i.KsFeedAd",
                "com.kwad.sdk.export.i.KsFullScreenVideoAd");
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return Arrays.asList(
                "com.ksad.download.DownloadReceiver",
                "com.kwai.filedownloader.services.FileDownloadService$SharedMainProcessService",
                "com.kwai.filedownloader.services.FileDownloadService$SeparateProcessService",
                "com.ksad.download.service.DownloadService",
                "com.kwad.sdk.core.download.provider.AdSdkFileProvider",
                "com.kwad.sdk.core.page.AdWebViewActivity",
                "com.kwad.sdk.fullscreen.KsFullScreenVideoActivity",
                "com.kwad.sdk.reward.KSRewardVideoActivity",
                "com.kwad.sdk.feed.FeedDownloadActivity");
    }

    @Override
    public Collection<String> getAssets() {
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Each call builds a new mutable map keyed by resource type folder name ("drawable",
        // "layout", "xml"), each mapped to a list of resource entry names without extensions.
        Map<String, List<String>> res = new HashMap<>();
        List<String> drawableList = new ArrayList<>();
        drawableList.add("ksad_notification_progress");
        drawableList.add("ksad_video_actionbar_app_progress");
        drawableList.add("ksad_feed_download_progress");
        drawableList.add("ksad_draw_download_progress");
        drawableList.add("ksad_webview_titlebar_back");

        List<String> layoutList = new ArrayList<>();
        layoutList.add("ksad_feed_video_palyer_controller");
        layoutList.add("ksad_draw_video_tailframe");
        layoutList.add("ksad_activity_reward_video");
        layoutList.add("ksad_activity_fullscreen_video");

        List<String> xmlList = new ArrayList<>();
        xmlList.add("ksad_file_paths");

        res.put("drawable", drawableList);
        res.put("layout", layoutList);
        res.put("xml", xmlList);
        return res;
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }
}
