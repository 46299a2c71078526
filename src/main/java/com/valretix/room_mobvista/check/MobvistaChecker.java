/*
 * Describes the Mobvista integration to the checker framework through IChecker: a name, the ad
 * types it covers and the SDK classes, manifest components and resources it depends on. Each
 * method returns fixed data and reads no state. getAssets and getMetaData return null rather than
 * empty collections, so callers have to handle null.
 */
package com.valretix.room_mobvista.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Checker
public class MobvistaChecker implements IChecker {


    @Override
    public String getName() {
        return "Mobvista";
    }

    @Override
    public Collection<String> getSupportType() {
        // Arrays.asList gives a fixed-size list, so adding or removing elements throws
        // UnsupportedOperationException.
        return Arrays.asList(
                "Banner",
                "Video",
                "Feed",
                "Template",
                "Interstitial");
    }

    @Override
    public Collection<String> getClassName() {
        // Fully qualified names given as plain strings; a renamed SDK class is not caught at
        // compile time and only shows up when these names are checked.
        return Arrays.asList(
                "com.mintegral.msdk.MIntegralSDK",
                "com.mintegral.msdk.out.MIntegralSDKFactory",
                "com.mintegral.msdk.out.MTGRewardVideoHandler",  // 激励视频
                "com.mintegral.msdk.out.RewardVideoListener",
                "com.mintegral.msdk.out.MTGInterstitialHandler", //插屏
                "com.mintegral.msdk.out.InterstitialListener",
                "com.mintegral.msdk.out.MTGBannerView",
                "com.mintegral.msdk.out.MtgNativeHandler",
                "com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler"
        );
    }

    @Override
    public Collection<String> getManifestDeclare() {
        // Activity and service class names that the manifest is expected to declare.
        return Arrays.asList(
                "com.mintegral.msdk.activity.MTGCommonActivity",
                "com.mintegral.msdk.shell.MTGService");
    }

    @Override
    public Collection<String> getAssets() {
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Builds a new map on each call, with the keys drawable and layout each mapped to a
        // mutable ArrayList of resource names, so callers can change their copy without affecting
        // later calls.
        Map<String, List<String>> res = new HashMap<>();
        List<String> drawableList = new ArrayList<>();
        drawableList.add("mintegral_reward_end_shape_oval");
        drawableList.add("mintegral_cm_backward");
        drawableList.add("mintegral_video_common_full_star");
        drawableList.add("mintegral_interstitial_over");

        List<String> layoutList = new ArrayList<>();
        layoutList.add("loading_alert");
        layoutList.add("mintegral_playercommon_player_view");
        layoutList.add("mintegral_reward_activity_video_templete");
        layoutList.add("mintegral_interstitial_activity");
        layoutList.add("loading_alert");
        res.put("drawable", drawableList);
        res.put("layout", layoutList);
        return res;
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }
}
