/*
 * Static table of adapter class names for one ad channel, covering Video, Interstitial and
 * Template. Video and Interstitial each register suffixed keys next to the base key. injectTo
 * copies a type's key-to-class entries into a caller's map, and getCheckerClassName names the
 * checker class.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaishouChannelFactory {

    private  static final Map<String, List<ChannelInfo>> sPlatform = new HashMap<>();

    static {
        // Video maps two different keys to two classes. The suffixed key is listed first, but
        // because the keys differ, the order does not change the resulting map contents.
        List<ChannelInfo> VideoList = new ArrayList<>();
        ChannelInfo VideoInfo0 = new ChannelInfo("Kuaishou_V2","com.valretix.room_kuaishou.platform.video.KuaiShouVideoV2");
        VideoList.add(VideoInfo0);
        ChannelInfo VideoInfo1 = new ChannelInfo("Kuaishou","com.valretix.room_kuaishou.platform.video.KuaiShouVideo");
        VideoList.add(VideoInfo1);
        sPlatform.put("Video", VideoList);
        List<ChannelInfo> InterstitialList = new ArrayList<>();
        ChannelInfo InterstitialInfo0 = new ChannelInfo("Kuaishou","com.valretix.room_kuaishou.platform.interstitial.KuaiShouIntestitial");
        InterstitialList.add(InterstitialInfo0);
        ChannelInfo InterstitialInfo1 = new ChannelInfo("Kuaishou_CY_V2","com.valretix.room_kuaishou.platform.interstitial.KuaiShou_CYInterstitialV2");
        InterstitialList.add(InterstitialInfo1);
        ChannelInfo InterstitialInfo2 = new ChannelInfo("Kuaishou_CY","com.valretix.room_kuaishou.platform.interstitial.KuaiShou_CYInterstitial");
        InterstitialList.add(InterstitialInfo2);
        sPlatform.put("Interstitial", InterstitialList);
        List<ChannelInfo> TemplateList = new ArrayList<>();
        ChannelInfo TemplateInfo0 = new ChannelInfo("Kuaishou","com.valretix.room_kuaishou.platform.natived.KuaiShouTemplateAd");
        TemplateList.add(TemplateInfo0);
        sPlatform.put("Template", TemplateList);
    }

    /**
     * A null map or an unregistered type returns with no change. Each put replaces any value
     * already stored under the same key.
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
        return "com.valretix.room_kuaishou.check.KuaiShouCheck";
    }
}
