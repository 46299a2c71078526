/*
 * Ad type names, names used for reflection, and helpers that build a channel's factory class name
 * from the channel name.
 */
package com.valretix.plugins.factory;

/**
 * @Description: 一些快捷的字段，是仅针对渠道和广告类型的
 */
public class ChannelType {

    public static final String CHANNEL_PACKAGE = "com.valretix.factory";

    public static final String CHANNEL_FACTORY_SUFFIX = "ChannelFactory";

    public static final String INTERSTITIAL = "Interstitial";

    public static final String BANNER = "Banner";

    public static final String VIDEO = "Video";

    public static final String SPLASH = "Splash";

    public static final String FEED = "Feed";

    public static final String NATIVE = "Native";

    public static final String NATIVEV2 = "NativeV2";

    public static final String TEMPLATE = "Template";

    //============================以下是反射会用到的变量===================================
    public static final String CONFIG_MAP_FIELD = "sPlatform";

    /**
     * Static method that ChannelTower calls on each factory with a type string and a config Map.
     */
    public static final String METHOD_INJECT_TO = "injectTo";

    public static final String METHOD_GET_CHECKER_CLASS_NAME = "getCheckerClassName";

    public static String getChannelFactoryClassName(String channelName) {
        return channelName + CHANNEL_FACTORY_SUFFIX;
    }

    /**
     * For a channel Abc, getChannelFactoryClassName gives AbcChannelFactory and this returns
     * com.valretix.factory.AbcChannelFactory; the name is not checked for null or empty.
     */
    public static String getChannelFactoryClassQualifiedName(String channelName) {
        return CHANNEL_PACKAGE + "." + getChannelFactoryClassName(channelName);
    }
}
