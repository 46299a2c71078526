/*
 * Static registry that maps an ad type name to the channel keys and adapter class names this
 * channel provides. injectTo copies those pairs into a caller's map, and getCheckerClassName names
 * the checker class. Only "Video" is registered.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllianceChannelFactory {

    private  static final Map<String, List<ChannelInfo>> sPlatform = new HashMap<>();

    static {
        List<ChannelInfo> VideoList = new ArrayList<>();
        ChannelInfo VideoInfo0 = new ChannelInfo("Alliance","com.valretix.room_alliance.platform.video.AAV");
        VideoList.add(VideoInfo0);
        sPlatform.put("Video", VideoList);
    }

    public static void injectTo(String channelType, Map toMap) {
        // A null map or an unregistered type is ignored without any error.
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
        return "com.valretix.room_alliance.check.AllianceChecker";
    }
}
