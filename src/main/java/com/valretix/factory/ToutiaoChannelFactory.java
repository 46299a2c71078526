/*
 * Records which Toutiao implementation classes serve each of seven ad type names and copies them
 * into a caller's map. The static initializer builds sPlatform once, and several types hold more
 * than one ChannelInfo under distinct keys. injectTo later reads only the list for the requested
 * type. getCheckerClassName returns a fixed checker class name string.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToutiaoChannelFactory {

    /**
     * The type keys are matched exactly, so "NativeV2" and "Native" are different lookups, and
     * only "NativeV2" is registered here.
     */
    private static final Map<String, List<ChannelInfo>> sPlatform = new HashMap<>();

    static {
        List<ChannelInfo> VideoList = new ArrayList<>();
        ChannelInfo VideoInfo0 = new ChannelInfo("Toutiao", "com.valretix.room_toutiao.platform.video.ToutiaoVideo");
        VideoList.add(VideoInfo0);
        sPlatform.put("Video", VideoList);
        List<ChannelInfo> BannerList = new ArrayList<>();
        // Banner holds two entries, keyed "Toutiao_V2" and "Toutiao", so injecting it yields two
        // map entries rather than one overwriting the other.
        ChannelInfo BannerInfo0 = new ChannelInfo("Toutiao_V2", "com.valretix.room_toutiao.platform.banner.Toutiao2Banner");
        BannerList.add(BannerInfo0);
        ChannelInfo BannerInfo1 = new ChannelInfo("Toutiao", "com.valretix.room_toutiao.platform.banner.ToutiaoBanner");
        BannerList.add(BannerInfo1);
        sPlatform.put("Banner", BannerList);
        List<ChannelInfo> SplashList = new ArrayList<>();
        ChannelInfo SplashInfo0 = new ChannelInfo("Toutiao", "com.valretix.room_toutiao.platform.splash.ToutiaoSplash");
        SplashList.add(SplashInfo0);
        sPlatform.put("Splash", SplashList);
        List<ChannelInfo> NativeV2List = new ArrayList<>();
        // This class name lives in a nativead package but is filed under the "NativeV2" type, and
        // injectTo goes by the type string alone.
        ChannelInfo NativeV2Info0 = new ChannelInfo("Toutiao", "com.valretix.room_toutiao.platform.nativead.FixedToutiaoNativeAd");
        NativeV2List.add(NativeV2Info0);
        sPlatform.put("NativeV2", NativeV2List);
        List<ChannelInfo> InterstitialList = new ArrayList<>();
        // The four interstitial keys ("Toutiao", "Toutiao-CY", "Toutiao_YS", "Toutiao_V2") are all
        // distinct, so injecting "Interstitial" puts four pairs into the map. Reusing a key here
        // would make the later entry replace the earlier one.
        ChannelInfo InterstitialInfo0 = new ChannelInfo("Toutiao", "com.valretix.room_toutiao.platform.interstitial.ToutiaoInterstitial");
        InterstitialList.add(InterstitialInfo0);
        ChannelInfo InterstitialInfo1 = new ChannelInfo("Toutiao-CY", "com.valretix.room_toutiao.platform.interstitial.ToutiaoVideoInterstitial");
        InterstitialList.add(InterstitialInfo1);
        ChannelInfo InterstitialInfo2 = new ChannelInfo("Toutiao_YS", "com.valretix.room_toutiao.platform.interstitial.Toutiao_YSInterstitial");
        InterstitialList.add(InterstitialInfo2);
        ChannelInfo InterstitialInfo3 = new ChannelInfo("Toutiao_V2", "com.valretix.room_toutiao.platform.interstitial.Toutiao2Interstitial");
        InterstitialList.add(InterstitialInfo3);
        sPlatform.put("Interstitial", InterstitialList);
        List<ChannelInfo> TemplateList = new ArrayList<>();
        // Template has two entries, and both class names sit in the nativead package rather than a
        // template package.
        ChannelInfo TemplateInfo0 = new ChannelInfo("Toutiao", "com.valretix.room_toutiao.platform.nativead.ExpressTTNativeAdAdapter");
        TemplateList.add(TemplateInfo0);
        ChannelInfo TemplateInfo1 = new ChannelInfo("Toutiao_V2", "com.valretix.room_toutiao.platform.nativead.TTDrawExpress");
        TemplateList.add(TemplateInfo1);
        sPlatform.put("Template", TemplateList);
        List<ChannelInfo> FeedList = new ArrayList<>();
        // Feed has three distinct keys, ending with the plain "Toutiao" key, so it contributes
        // three pairs.
        ChannelInfo FeedInfo0 = new ChannelInfo("Toutiao_V2", "com.valretix.room_toutiao.platform.feed.TTDrawFeed");
        FeedList.add(FeedInfo0);
        ChannelInfo FeedInfo1 = new ChannelInfo("Toutiao_V3", "com.valretix.room_toutiao.platform.feed.TTExpressDrawFeed");
        FeedList.add(FeedInfo1);
        ChannelInfo FeedInfo2 = new ChannelInfo("Toutiao", "com.valretix.room_toutiao.platform.feed.TTFeedAdAdapter");
        FeedList.add(FeedInfo2);
        sPlatform.put("Feed", FeedList);
    }

    /**
     * Walks the list for channelType in insertion order, putting getKey mapped to
     * getQualifiedClassName into toMap. Keys already in toMap are overwritten, so calling this
     * after another factory that used the same key replaces that earlier class name. A null map or
     * an unknown type returns without changes.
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
     * Returns the name only; no class is loaded here.
     */
    public static String getCheckerClassName() {
        return "com.valretix.room_toutiao.check.ToutiaoChecker";
    }
}
