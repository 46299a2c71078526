package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QYSChannelFactory {

    private static final Map sPlatform = new HashMap();

    static {
        List VideoList = new ArrayList();
        ChannelInfo VideoInfo0 = new ChannelInfo("QYS", "com.valretix.room_qys.platfom.video.QYSVideo");
        VideoList.add(VideoInfo0);
        sPlatform.put("Video", VideoList);
        List BannerList = new ArrayList();
        ChannelInfo BannerInfo0 = new ChannelInfo("QYS", "com.valretix.room_qys.platfom.banner.QYSBanner");
        BannerList.add(BannerInfo0);
        sPlatform.put("Banner", BannerList);
        List SplashList = new ArrayList();
        ChannelInfo SplashInfo0 = new ChannelInfo("QYS", "com.valretix.room_qys.platfom.splash.QYSSplash");
        SplashList.add(SplashInfo0);
        sPlatform.put("Splash", SplashList);
        List InterstitialList = new ArrayList();
        ChannelInfo InterstitialInfo0 = new ChannelInfo("QYS", "com.valretix.room_qys.platfom.interstitial.QYSInterstitial");
        InterstitialList.add(InterstitialInfo0);
        sPlatform.put("Interstitial", InterstitialList);
        List TemplateList = new ArrayList();
        ChannelInfo TemplateInfo0 = new ChannelInfo("QYS", "com.valretix.room_qys.platfom.template.QYSTemplate");
        TemplateList.add(TemplateInfo0);
        sPlatform.put("Template", TemplateList);
    }

    public static void injectTo(String channelType, Map toMap) {
        if (toMap == null) {
            return;
        }
        List channel = (ArrayList) sPlatform.get(channelType);
        if (channel == null) {
            return;
        }
        for (Object c : channel) {
            ChannelInfo info = (ChannelInfo) c;
            toMap.put(info.getKey(), info.getQualifiedClassName());
        }
    }

    public static String getCheckerClassName() {
        return "com.valretix.room_qys.check.QYSChecker";
    }
}
