/*
 * Turns the console's config JSON for one ad type into plain RealConfig beans. parse reads four
 * optional sections: our block IDs, the third-party candidates for each block, third-party app
 * credentials, and global template settings. parseBlockConfigs reads each block's general and
 * priority candidate lists. A missing array yields an empty list. A missing global object leaves
 * its fields null. Missing scalar fields take the opt defaults: empty string, 0 and false, with
 * rate 0 and adsVersion 1.
 */
package com.valretix.core.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析聚合控制台下发的广告配置，JSON 的字段名即下列 bean 的字段名
 */
public class AggregationConfigParser {

    public static RealConfig parse(JSONObject json) {
        RealConfig config = new RealConfig();
        JSONArray array = json.optJSONArray("appBlockIdList");
        // The null check sits in the loop condition, so a missing key produces an empty list
        // instead of an exception.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            AppBlockInfo info = new AppBlockInfo();
            info.ourBlockId = item.optString("ourBlockId");
            info.showLimitNumber = item.optInt("showLimitNumber");
            config.appBlockIdList.add(info);
        }
        array = json.optJSONArray("thirdBlockList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            AppBlockConfig block = new AppBlockConfig();
            block.blockId = item.optString("blockId");
            block.blockIdName = item.optString("blockIdName");
            block.interval = item.optInt("interval");
            block.showCloseButton = item.optBoolean("showCloseButton");
            // Both candidate lists go through parseBlockConfigs, which returns an empty list, not
            // null, when the array is absent.
            block.generalConfigs = parseBlockConfigs(item.optJSONArray("generalConfigs"));
            block.prioritConfig = parseBlockConfigs(item.optJSONArray("prioritConfig"));
            config.thirdBlockList.add(block);
        }
        array = json.optJSONArray("thirdPartyAppInfo");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            ThirdPartyAppInfo info = new ThirdPartyAppInfo();
            info.thirdPartyName = item.optString("thirdPartyName");
            info.thirdPartyAppkey = item.optString("thirdPartyAppkey");
            info.thirdPartyAppsecret = item.optString("thirdPartyAppsecret");
            config.thirdPartyAppInfo.add(info);
        }
        // Without globalConfig these fields stay null; when the object is present, each missing
        // field becomes an empty string instead.
        JSONObject global = json.optJSONObject("globalConfig");
        if (global != null) {
            config.globalConfig.templateShowTime = global.optString("templateShowTime");
            config.globalConfig.templateUrl = global.optString("templateUrl");
            config.globalConfig.icon = global.optString("icon");
            config.globalConfig.appName = global.optString("appName");
            config.globalConfig.appDesc = global.optString("appDesc");
        }
        return config;
    }

    private static List<BlockConfig> parseBlockConfigs(JSONArray array) {
        List<BlockConfig> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            BlockConfig config = new BlockConfig();
            config.thirdPartyBlockId = item.optString("thirdPartyBlockId");
            config.thirdPartyName = item.optString("thirdPartyName");
            // adsVersion defaults to 1, so an entry without a version maps to the base adapter,
            // since PlatformFactory.keyOf looks for a _V suffix only above 1.
            config.rate = item.optDouble("rate", 0);
            config.adsVersion = item.optInt("adsVersion", 1);
            config.showNumber = item.optInt("showNumber");
            list.add(config);
        }
        return list;
    }

    /**
     * 一种广告类型的全部配置
     */
    public static class RealConfig {
        /**
         * Every list and the global object start non-null, so callers can iterate without null
         * checks even when the JSON lacks a section.
         */
        public List<AppBlockInfo> appBlockIdList = new ArrayList<>();
        public List<AppBlockConfig> thirdBlockList = new ArrayList<>();
        public List<ThirdPartyAppInfo> thirdPartyAppInfo = new ArrayList<>();
        public GlobalConfig globalConfig = new GlobalConfig();
    }

    /**
     * 我方广告位
     */
    public static class AppBlockInfo {
        public String ourBlockId;
        public int showLimitNumber;
    }

    /**
     * 我方广告位对应的第三方广告位：普通的按权重，优先的按顺序
     */
    public static class AppBlockConfig {
        public String blockId;
        public String blockIdName;
        /** Banner 刷新间隔，毫秒 */
        public int interval;
        /** Banner 是否显示关闭按钮 */
        public boolean showCloseButton;
        public List<BlockConfig> generalConfigs = new ArrayList<>();
        public List<BlockConfig> prioritConfig = new ArrayList<>();
    }

    public static class BlockConfig {
        public String thirdPartyBlockId;
        public String thirdPartyName;
        public double rate;
        /**
         * PlatformFactory.keyOf uses this above 1: for example, 2 picks the "Name_V2" table entry
         * if the table has one.
         */
        public int adsVersion;
        /** 每天展示上限，小于等于 0 不限 */
        public int showNumber;
    }

    /**
     * Credentials per third-party name, as given by the console.
     */
    public static class ThirdPartyAppInfo {
        public String thirdPartyName;
        public String thirdPartyAppkey;
        public String thirdPartyAppsecret;
    }

    /**
     * Kept as the raw strings from the console; templateShowTime is not parsed into a number here.
     */
    public static class GlobalConfig {
        public String templateShowTime;
        public String templateUrl;
        public String icon;
        public String appName;
        public String appDesc;
    }
}
