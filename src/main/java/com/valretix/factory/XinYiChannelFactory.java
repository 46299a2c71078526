/*
 * Keeps a fixed table of four ad type names, each mapped to a single XinYi implementation class,
 * and copies entries into a caller's map on request. The static block builds sPlatform once, and
 * injectTo only reads it. getCheckerClassName returns a fixed checker class name string.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XinYiChannelFactory {

    /**
     * Each list here has exactly one entry, so any successful injectTo call adds one pair.
     */
    private static final Map<String, List<ChannelInfo>> sPlatform = new HashMap<>();

    static {
        List<ChannelInfo> VideoList = new ArrayList<>();
        ChannelInfo VideoInfo0 = new ChannelInfo("XinYi", "com.valretix.room_xinyi.platform.video.XinYiVideo");
        VideoList.add(VideoInfo0);
        sPlatform.put("Video", VideoList);
        List<ChannelInfo> BannerList = new ArrayList<>();
        ChannelInfo BannerInfo0 = new ChannelInfo("XinYi", "com.valretix.room_xinyi.platform.banner.XinYiBanner");
        BannerList.add(BannerInfo0);
        sPlatform.put("Banner", BannerList);
        List<ChannelInfo> SplashList = new ArrayList<>();
        ChannelInfo SplashInfo0 = new ChannelInfo("XinYi", "com.valretix.room_xinyi.platform.splash.XinYiSplash");
        SplashList.add(SplashInfo0);
        sPlatform.put("Splash", SplashList);
        List<ChannelInfo> InterstitialList = new ArrayList<>();
        ChannelInfo InterstitialInfo0 = new ChannelInfo("XinYi", "com.valretix.room_xinyi.platform.interstitial.XinYiInterstitial");
        InterstitialList.add(InterstitialInfo0);
        sPlatform.put("Interstitial", InterstitialList);
    }

    /**
     * Puts getKey mapped to getQualifiedClassName for each ChannelInfo of channelType into toMap,
     * replacing any existing value under that key. A null map, or a type such as "Template" that
     * is not registered here, returns without changes.
     */
    public static void injectTo(String channelType, Map toMap) {
        if (toMap == null) {
            return;
        }
        List<ChannelInfo> channel = sPlatform.get(channelType);
        if (channel == null) {
            return;
        }
        for (ChannelInfo c : channel) {
            toMap.put(c.getKey(), c.getQualifiedClassName());
        }
    }

    /**
     * The name is returned as a string and is not loaded here.
     */
    public static String getCheckerClassName() {
        return "com.valretix.room_xinyi.check.XinYiChecker";
    }
}
