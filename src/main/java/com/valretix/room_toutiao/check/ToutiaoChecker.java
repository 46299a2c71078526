/*
 * Reports, through the IChecker methods, the name "Toutiao", the ad types it lists, and fixed
 * lists of class names, manifest component names and resource names keyed by resource type, while
 * assets and meta-data come back as null. Each call builds new lists and no state is kept between
 * calls.
 */
package com.valretix.room_toutiao.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Checker
public class ToutiaoChecker implements IChecker {

    @Override
    public String getName() {
        return "Toutiao";
    }

    @Override
    public Collection<String> getSupportType() {
        // Arrays.asList gives a fixed-size list, so a caller that tries to add or remove entries
        // gets UnsupportedOperationException.
        return Arrays.asList("Interstitial", "Splash"
                , "Video", "Native", "Banner", "Feed", "NativeV2", "Template");
    }

    @Override
    public Collection<String> getClassName() {
        // Two names are under com.bytedance.sdk.openadsdk and the third is under
        // pl.droidsonroids.gif.
        return Arrays.asList("com.bytedance.sdk.openadsdk.TTAdManager"
                ,"com.bytedance.sdk.openadsdk.TTNativeExpressAd"
                ,"pl.droidsonroids.gif.GifImageView");
    }

    @Override
    public Collection<String> getManifestDeclare() {
        // Covers components from the openadsdk packages and the com.ss.android socialbase and
        // downloadlib packages; the two TTDelegateActivity entries are different classes in
        // different packages.
        return Arrays.asList("com.bytedance.sdk.openadsdk.TTFileProvider",
                "com.bytedance.sdk.openadsdk.multipro.TTMultiProvider",
                "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity",
                "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity",
                "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.TTDelegateActivity",
                "com.bytedance.sdk.openadsdk.multipro.aidl.BinderPoolService",
                "com.ss.android.socialbase.downloader.notification.DownloadNotificationService",
                "com.ss.android.socialbase.downloader.downloader.DownloadService",
                "com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService",
                "com.ss.android.socialbase.downloader.impls.DownloadHandleService",
                "com.ss.android.socialbase.appdownloader.DownloadHandlerService",
                "com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity",
                "com.ss.android.downloadlib.activity.TTDelegateActivity",
                "com.ss.android.downloadlib.core.download.DownloadReceiver");
    }

    @Override
    public Collection<String> getAssets() {
        // Returns null, not an empty collection, so any caller must handle null here.
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        // A new map is built on every call, keyed by the resource type names drawable, layout,
        // color, xml and string, with three names each for drawable and layout and one name for
        // each of the other types.
        Map<String, List<String>> resource = new HashMap<>();
        List<String> drawableList = Arrays.asList("appdownloader_action_bg",
                "tt_detail_video_btn_bg",
                "tt_video_traffic_continue_play_bg");
        List<String> layoutList = Arrays.asList("appdownloader_notification_layout",
                "tt_activity_rewardvideo",
                "tt_video_traffic_tips_layout");
        List<String> xmlList = Arrays.asList("tt_provider_paths");
        List<String> colorList = Arrays.asList("appdownloader_detail_download_blue");
        List<String> stringList  = Arrays.asList("appdownloader_button_cancel_download");
        resource.put("drawable",drawableList);
        resource.put("layout",layoutList);
        resource.put("color",colorList);
        resource.put("xml",xmlList);
        resource.put("string",stringList);
        return resource;
    }


    @Override
    public Collection<String> getMetaData() {
        // Returns null like getAssets, not an empty collection.
        return null;
    }
}
