/*
 * Static table of adapter class names for one ad channel across seven ad types. Several types
 * register more than one variant key, for example three banner keys of which two share one class.
 * injectTo writes a type's entries into a caller's map as variant key to class name, so a caller
 * can look up the adapter by the key a slot names. getCheckerClassName gives the checker class.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDTChannelFactory {

    /**
     * The map is built once in the static initializer. A type's list may hold several distinct
     * keys, and because they differ, none overwrites another within one injectTo call.
     */
    private  static final Map<String, List<ChannelInfo>> sPlatform = new HashMap<>();

    static {
        List<ChannelInfo> NativeList = new ArrayList<>();
        ChannelInfo NativeInfo0 = new ChannelInfo("GDT","com.valretix.room_gdt.platform.nativead.GDTNative");
        NativeList.add(NativeInfo0);
        sPlatform.put("Native", NativeList);
        List<ChannelInfo> VideoList = new ArrayList<>();
        ChannelInfo VideoInfo0 = new ChannelInfo("GDT","com.valretix.room_gdt.platform.video.GDTVideo");
        VideoList.add(VideoInfo0);
        sPlatform.put("Video", VideoList);
        List<ChannelInfo> BannerList = new ArrayList<>();
        // This key and the next map to the same banner class, so both names resolve to one
        // adapter.
        ChannelInfo BannerInfo0 = new ChannelInfo("GDT_V2","com.valretix.room_gdt.platform.banner.GDT2Banner");
        BannerList.add(BannerInfo0);
        ChannelInfo BannerInfo1 = new ChannelInfo("GDT_New","com.valretix.room_gdt.platform.banner.GDT2Banner");
        BannerList.add(BannerInfo1);
        ChannelInfo BannerInfo2 = new ChannelInfo("GDT","com.valretix.room_gdt.platform.banner.GDTBanner");
        BannerList.add(BannerInfo2);
        sPlatform.put("Banner", BannerList);
        List<ChannelInfo> SplashList = new ArrayList<>();
        // Splash registers a key ending in "_YS" next to the plain key. SplashDataParser.getFrom
        // replaces the secret with a JSON string for names with that suffix.
        ChannelInfo SplashInfo0 = new ChannelInfo("GDT_YS","com.valretix.room_gdt.platform.splash.GDT_YSSplash");
        SplashList.add(SplashInfo0);
        ChannelInfo SplashInfo1 = new ChannelInfo("GDT","com.valretix.room_gdt.platform.splash.GDTSplash");
        SplashList.add(SplashInfo1);
        sPlatform.put("Splash", SplashList);
        List<ChannelInfo> NativeV2List = new ArrayList<>();
        ChannelInfo NativeV2Info0 = new ChannelInfo("GDT","com.valretix.room_gdt.platform.nativead.FixedGDTNativeAd");
        NativeV2List.add(NativeV2Info0);
        ChannelInfo NativeV2Info1 = new ChannelInfo("GDT_V2","com.valretix.room_gdt.platform.nativead.FixedGDTNativeAdV2");
        NativeV2List.add(NativeV2Info1);
        sPlatform.put("NativeV2", NativeV2List);
        // Interstitial has four keys, and each has its own class.
        List<ChannelInfo> InterstitialList = new ArrayList<>();
        ChannelInfo InterstitialInfo0 = new ChannelInfo("GDT_V2","com.valretix.room_gdt.platform.interstitial.GDT2Interstitial");
        InterstitialList.add(InterstitialInfo0);
        ChannelInfo InterstitialInfo1 = new ChannelInfo("GDT","com.valretix.room_gdt.platform.interstitial.GDTInterstitial");
        InterstitialList.add(InterstitialInfo1);
        ChannelInfo InterstitialInfo2 = new ChannelInfo("GDT_CY","com.valretix.room_gdt.platform.interstitial.GDT_CYInterstitial");
        InterstitialList.add(InterstitialInfo2);
        ChannelInfo InterstitialInfo3 = new ChannelInfo("GDT_YS","com.valretix.room_gdt.platform.interstitial.GDT_YSInterstitial");
        InterstitialList.add(InterstitialInfo3);
        sPlatform.put("Interstitial", InterstitialList);
        List<ChannelInfo> TemplateList = new ArrayList<>();
        ChannelInfo TemplateInfo0 = new ChannelInfo("GDT_V2","com.valretix.room_gdt.platform.nativead.ExpressGDTNativeAdV2");
        TemplateList.add(TemplateInfo0);
        ChannelInfo TemplateInfo1 = new ChannelInfo("GDT","com.valretix.room_gdt.platform.nativead.ExpressGDTNativeAd");
        TemplateList.add(TemplateInfo1);
        sPlatform.put("Template", TemplateList);
    }

    /**
     * Every entry for the type is copied in list order. A type not in the table, such as Feed,
     * leaves the map untouched, and so does a null map.
     */
    public static void injectTo(String channelType, Map toMap) {
        if(null==toMap){
            return;
        }
        List<ChannelInfo> channel= sPlatform.get(channelType);
        if(null==channel){
            return;
        }
        for (ChannelInfo c : channel) {
            toMap.put(c.getKey(),c.getQualifiedClassName());
        }
    }

    public static String getCheckerClassName() {
        return "com.valretix.room_gdt.check.GDTChecker";
    }
}
