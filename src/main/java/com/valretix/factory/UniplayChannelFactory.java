/*
 * Maps four ad type names to the Uniplay implementation classes and copies a chosen type's entries
 * into a caller's map. sPlatform is filled once at class initialization, and injectTo afterwards
 * only reads it. getCheckerClassName returns a fixed class name string.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniplayChannelFactory {

    private static final Map<String, List<ChannelInfo>> sPlatform = new HashMap<>();

    static {
        // Unlike the other types here, "Native" is registered under that exact name. No "Splash"
        // list exists, so injecting "Splash" adds nothing.
        List<ChannelInfo> NativeList = new ArrayList<>();
        ChannelInfo NativeInfo0 = new ChannelInfo("Uniplay", "com.valretix.room_uniplay.platform.nativead.UniplayNative");
        NativeList.add(NativeInfo0);
        sPlatform.put("Native", NativeList);
        List<ChannelInfo> VideoList = new ArrayList<>();
        ChannelInfo VideoInfo0 = new ChannelInfo("Uniplay", "com.valretix.room_uniplay.platform.video.UniplayVideo");
        VideoList.add(VideoInfo0);
        sPlatform.put("Video", VideoList);
        List<ChannelInfo> BannerList = new ArrayList<>();
        ChannelInfo BannerInfo0 = new ChannelInfo("Uniplay", "com.valretix.room_uniplay.platform.banner.UniplayBanner");
        BannerList.add(BannerInfo0);
        sPlatform.put("Banner", BannerList);
        List<ChannelInfo> InterstitialList = new ArrayList<>();
        ChannelInfo InterstitialInfo0 = new ChannelInfo("Uniplay", "com.valretix.room_uniplay.platform.interstitial.UniplayInterstitial");
        InterstitialList.add(InterstitialInfo0);
        sPlatform.put("Interstitial", InterstitialList);
    }

    /**
     * Copies each registered ChannelInfo into toMap as getKey mapped to getQualifiedClassName,
     * overwriting any entry with the same key. A null map or an absent type returns early. For
     * example, "Banner" adds a single pair.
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
     * Only the fixed string is returned.
     */
    public static String getCheckerClassName() {
        return "com.valretix.room_uniplay.check.UniplayChecker";
    }
}
