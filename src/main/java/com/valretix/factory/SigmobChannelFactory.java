/*
 * Maps three ad type names to the Sigmob implementation classes and copies a type's entries into a
 * caller's map. sPlatform is filled once during class initialization and afterwards is only read
 * by injectTo. getCheckerClassName supplies a fixed checker class name string.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SigmobChannelFactory {

    private static final Map<String, List<ChannelInfo>> sPlatform = new HashMap<>();

    static {
        List<ChannelInfo> VideoList = new ArrayList<>();
        ChannelInfo VideoInfo0 = new ChannelInfo("Sigmob", "com.valretix.room_sigmob.platform.video.SigMobVideo");
        VideoList.add(VideoInfo0);
        sPlatform.put("Video", VideoList);
        List<ChannelInfo> SplashList = new ArrayList<>();
        ChannelInfo SplashInfo0 = new ChannelInfo("Sigmob", "com.valretix.room_sigmob.platform.splash.SigMobSplash");
        SplashList.add(SplashInfo0);
        sPlatform.put("Splash", SplashList);
        List<ChannelInfo> InterstitialList = new ArrayList<>();
        // Interstitial carries two entries with different keys, so a single injectTo call adds
        // both pairs.
        ChannelInfo InterstitialInfo0 = new ChannelInfo("Sigmob_V2", "com.valretix.room_sigmob.platform.interstitial.SigmobInterstitialV2");
        InterstitialList.add(InterstitialInfo0);
        ChannelInfo InterstitialInfo1 = new ChannelInfo("Sigmob", "com.valretix.room_sigmob.platform.interstitial.SigmobInterstitial");
        InterstitialList.add(InterstitialInfo1);
        sPlatform.put("Interstitial", InterstitialList);
    }

    /**
     * Puts each registered ChannelInfo's getKey and getQualifiedClassName into toMap, replacing
     * any entry already stored under that key. A null map, or "Banner" and other types not
     * registered here, leaves toMap unchanged. For example, "Interstitial" adds two pairs and
     * "Video" adds one.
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
     * This is a fixed string; nothing here loads the class.
     */
    public static String getCheckerClassName() {
        return "com.valretix.room_sigmob.check.SigmobChecker";
    }
}
