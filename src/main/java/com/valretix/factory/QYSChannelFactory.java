/*
 * Holds a fixed table from ad type names to the QYS implementation classes and copies one type's
 * entries into a caller's map on request. The static block fills sPlatform once, when the class
 * initializes, with one ChannelInfo for each of five types. After that, injectTo only reads the
 * table. getCheckerClassName returns a separate fixed class name as a plain string.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QYSChannelFactory {

    /**
     * The keys are matched exactly and case-sensitively, so "video" finds nothing. Each value is a
     * list, which lets a type carry more than one entry.
     */
    private static final Map<String, List<ChannelInfo>> sPlatform = new HashMap<>();

    static {
        List<ChannelInfo> VideoList = new ArrayList<>();
        ChannelInfo VideoInfo0 = new ChannelInfo("QYS", "com.valretix.room_qys.platfom.video.QYSVideo");
        VideoList.add(VideoInfo0);
        sPlatform.put("Video", VideoList);
        List<ChannelInfo> BannerList = new ArrayList<>();
        ChannelInfo BannerInfo0 = new ChannelInfo("QYS", "com.valretix.room_qys.platfom.banner.QYSBanner");
        BannerList.add(BannerInfo0);
        sPlatform.put("Banner", BannerList);
        List<ChannelInfo> SplashList = new ArrayList<>();
        ChannelInfo SplashInfo0 = new ChannelInfo("QYS", "com.valretix.room_qys.platfom.splash.QYSSplash");
        SplashList.add(SplashInfo0);
        sPlatform.put("Splash", SplashList);
        List<ChannelInfo> InterstitialList = new ArrayList<>();
        ChannelInfo InterstitialInfo0 = new ChannelInfo("QYS", "com.valretix.room_qys.platfom.interstitial.QYSInterstitial");
        InterstitialList.add(InterstitialInfo0);
        sPlatform.put("Interstitial", InterstitialList);
        List<ChannelInfo> TemplateList = new ArrayList<>();
        ChannelInfo TemplateInfo0 = new ChannelInfo("QYS", "com.valretix.room_qys.platfom.template.QYSTemplate");
        TemplateList.add(TemplateInfo0);
        sPlatform.put("Template", TemplateList);
    }

    /**
     * For each ChannelInfo registered under channelType, puts getKey mapped to
     * getQualifiedClassName into toMap, and an existing entry with the same key is overwritten. A
     * null toMap, or a type absent here such as "Feed", returns at once and changes nothing. For
     * example, "Template" adds exactly one pair.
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
     * Only the name is returned; nothing in this class loads or checks that class.
     */
    public static String getCheckerClassName() {
        return "com.valretix.room_qys.check.QYSChecker";
    }
}
