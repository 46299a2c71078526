/*
 * Static table of adapter class names for one ad channel, covering Video, Interstitial and Feed,
 * each with a single key. injectTo copies a type's pairs into a caller's map, and
 * getCheckerClassName returns the checker class name.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnewayChannelFactory {

    private  static final Map<String, List<ChannelInfo>> sPlatform = new HashMap<>();

    static {
        // All three types use the same channel key, so injecting several types into one map keeps
        // only the class of the last type injected under that key.
        List<ChannelInfo> VideoList = new ArrayList<>();
        ChannelInfo VideoInfo0 = new ChannelInfo("Oneway","com.valretix.room_oneway.platform.video.OnewayVideo");
        VideoList.add(VideoInfo0);
        sPlatform.put("Video", VideoList);
        List<ChannelInfo> InterstitialList = new ArrayList<>();
        ChannelInfo InterstitialInfo0 = new ChannelInfo("Oneway","com.valretix.room_oneway.platform.interstitial.OnewayVideoInterstitial");
        InterstitialList.add(InterstitialInfo0);
        sPlatform.put("Interstitial", InterstitialList);
        List<ChannelInfo> FeedList = new ArrayList<>();
        ChannelInfo FeedInfo0 = new ChannelInfo("Oneway","com.valretix.room_oneway.platform.feed.OneWayFeedAdapter");
        FeedList.add(FeedInfo0);
        sPlatform.put("Feed", FeedList);
    }

    /**
     * This is a no-op for a null map or an unknown type; otherwise each pair overwrites any value
     * under the same key.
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
        return "com.valretix.room_oneway.check.OnewayChecker";
    }
}
