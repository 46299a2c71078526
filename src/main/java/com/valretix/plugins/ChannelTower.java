/*
 * Finds channel factory classes by reflection and either lets each one inject into a shared config
 * map or asks each one for its checker class name. The channel list is read once from a static
 * CHANNEL string array on a BuildConfig class and cached in allChannel, and both public methods
 * fill that cache lazily under the class lock. A channel whose class or method cannot be found or
 * called is skipped, and the rest are still processed.
 */
package com.valretix.plugins;

import com.valretix.plugins.factory.ChannelType;
import com.valretix.plugins.factory.ITelevision;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 通道换台工具
 */

public class ChannelTower {

    private static final String CLASS_FOR_ADVERTISERS = "com.valretix.aggregate.BuildConfig";
    private static final String FIELD_FOR_ADVERTISERS = "CHANNEL";
    private static String[] allChannel;

    /**
     * 注入提供给子通道类进行广告配置存取的数据结构
     *
     * @param television 注入容器类
     */
    public static void injectADConfigTo(ITelevision television) {
        synchronized (ChannelTower.class) {
            if (allChannel == null) {
                allChannel = getAllAdvertisers();
            }
        }
        for (String channel : allChannel) {
            // For a channel Abc this gives com.valretix.factory.AbcChannelFactory.
            String className = ChannelType.getChannelFactoryClassQualifiedName(channel);
            try {
                Class<?> clazz = Class.forName(className);
                // The factory must declare a public static injectTo(String, Map), which is called
                // with a null receiver, the television's type and its config map.
                Method method = clazz.getMethod(ChannelType.METHOD_INJECT_TO, String.class, Map.class);
                /**
                 * 主要逻辑
                 */
                method.invoke(null, television.televisionType(), television.getConfigBox());
            } catch (Exception e) {
                System.out.println("Found class error : " + e);
            }

        }
    }

    /**
     * 获取装在渠道的BuildConfig文件中的保存所有渠道名的字段
     *
     * @return 所有渠道名, 失败时为空数组
     */
    private static String[] getAllAdvertisers() {
        try {
            // Any failure, such as a missing class or field, caches an empty array, so later calls
            // do not retry and simply loop over nothing.
            return (String[]) Class.forName(CLASS_FOR_ADVERTISERS).getDeclaredField(FIELD_FOR_ADVERTISERS).get(null);
        } catch (Exception e) {
            e.getMessage();
            return new String[]{};
        }
    }

    public static List<String> getAllCheckerClassName() {
        synchronized (ChannelTower.class) {
            if (allChannel == null) {
                allChannel = getAllAdvertisers();
            }
        }
        List<String> checkerClassNameList = new ArrayList<>();
        for (String channel : allChannel) {
            try {
                String className = ChannelType.getChannelFactoryClassQualifiedName(channel);
                Class<?> clazz = Class.forName(className);
                // Must be a public static no-argument method returning a String; a failing channel
                // adds nothing, so the list can be shorter than allChannel.
                Method method = clazz.getMethod(ChannelType.METHOD_GET_CHECKER_CLASS_NAME);
                String curChecker = (String) method.invoke(null);
                checkerClassNameList.add(curChecker);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return checkerClassNameList;
    }
}
