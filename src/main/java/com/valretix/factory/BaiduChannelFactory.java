/*
 * Static table of adapter class names for one ad channel, keyed by ad type. It has six types
 * (Native, Video, Banner, Splash, NativeV2 and Template), each with a single entry under the same
 * channel key. injectTo copies a type's entries into a caller-supplied map as key to class name,
 * and getCheckerClassName gives the checker class.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduChannelFactory {

    /**
     * The map is filled once in the static initializer and only read afterwards. Each list keeps
     * insertion order, which sets the order in which injectTo writes.
     */
    private  static final Map<String, List<ChannelInfo>> sPlatform = new HashMap<>();

    static {
        List<ChannelInfo> NativeList = new ArrayList<>();
        ChannelInfo NativeInfo0 = new ChannelInfo("Baidu","com.valretix.room_baidu.platform.nativead.BaiduNativeAd");
        NativeList.add(NativeInfo0);
        sPlatform.put("Native", NativeList);
        List<ChannelInfo> VideoList = new ArrayList<>();
        ChannelInfo VideoInfo0 = new ChannelInfo("Baidu","com.valretix.room_baidu.platform.video.BaiduVideo");
        VideoList.add(VideoInfo0);
        sPlatform.put("Video", VideoList);
        List<ChannelInfo> BannerList = new ArrayList<>();
        ChannelInfo BannerInfo0 = new ChannelInfo("Baidu","com.valretix.room_baidu.platform.banner.BaiduBanner");
        BannerList.add(BannerInfo0);
        sPlatform.put("Banner", BannerList);
        List<ChannelInfo> SplashList = new ArrayList<>();
        ChannelInfo SplashInfo0 = new ChannelInfo("Baidu","com.valretix.room_baidu.platform.splash.BaiduSplash");
        SplashList.add(SplashInfo0);
        sPlatform.put("Splash", SplashList);
        List<ChannelInfo> NativeV2List = new ArrayList<>();
        ChannelInfo NativeV2Info0 = new ChannelInfo("Baidu","com.valretix.room_baidu.platform.nativead.FixedBaiduNativeAd");
        NativeV2List.add(NativeV2Info0);
        sPlatform.put("NativeV2", NativeV2List);
        List<ChannelInfo> TemplateList = new ArrayList<>();
        ChannelInfo TemplateInfo0 = new ChannelInfo("Baidu","com.valretix.room_baidu.platform.nativead.BaiduTemplate");
        TemplateList.add(TemplateInfo0);
        sPlatform.put("Template", TemplateList);
    }

    /**
     * Each entry is written with put, so an existing value under the same key is replaced. Every
     * type here shares one key, so injecting Native and then Banner into one map leaves only the
     * banner class. A null map or an unknown type returns with no change.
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
        return "com.valretix.room_baidu.check.BaiduChecker";
    }
}
