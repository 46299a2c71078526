/*
 * Static table of adapter class names for one ad channel across five ad types: Video, Banner,
 * Interstitial, Template and Feed. injectTo writes a type's key-to-class pairs into a caller's
 * map, and getCheckerClassName returns the checker class name.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobvistaChannelFactory {

    private  static final Map<String, List<ChannelInfo>> sPlatform = new HashMap<>();

    static {
        List<ChannelInfo> VideoList = new ArrayList<>();
        ChannelInfo VideoInfo0 = new ChannelInfo("Mobvista","com.valretix.room_mobvista.platform.video.MintegralVideo");
        VideoList.add(VideoInfo0);
        sPlatform.put("Video", VideoList);
        List<ChannelInfo> BannerList = new ArrayList<>();
        ChannelInfo BannerInfo0 = new ChannelInfo("Mobvista","com.valretix.room_mobvista.platform.banner.MintegralBannerAdapter");
        BannerList.add(BannerInfo0);
        sPlatform.put("Banner", BannerList);
        // Interstitial has two keys. The second uses a hyphen where the other tables' variant keys
        // use an underscore, so a lookup must match it exactly.
        List<ChannelInfo> InterstitialList = new ArrayList<>();
        ChannelInfo InterstitialInfo0 = new ChannelInfo("Mobvista","com.valretix.room_mobvista.platform.interstitial.MintegralInterstitial");
        InterstitialList.add(InterstitialInfo0);
        ChannelInfo InterstitialInfo1 = new ChannelInfo("Mobvista-CY","com.valretix.room_mobvista.platform.interstitial.MintegralVideoInterstitial");
        InterstitialList.add(InterstitialInfo1);
        sPlatform.put("Interstitial", InterstitialList);
        List<ChannelInfo> TemplateList = new ArrayList<>();
        ChannelInfo TemplateInfo0 = new ChannelInfo("Mobvista","com.valretix.room_mobvista.platform.nativead.ExpressMintegralNativeAdAdapter");
        TemplateList.add(TemplateInfo0);
        sPlatform.put("Template", TemplateList);
        // Feed is listed here but not in every channel table, so an injectTo call for Feed only
        // adds entries from the channels that register it.
        List<ChannelInfo> FeedList = new ArrayList<>();
        ChannelInfo FeedInfo0 = new ChannelInfo("Mobvista","com.valretix.room_mobvista.platform.feed.MTGFeedAdAdapter");
        FeedList.add(FeedInfo0);
        sPlatform.put("Feed", FeedList);
    }

    /**
     * A null map or a type with no list is skipped silently, so the map keeps its earlier
     * contents.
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
        return "com.valretix.room_mobvista.check.MobvistaChecker";
    }
}
