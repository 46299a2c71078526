/*
 * Reads the hotline and the manual-upgrade switch from JSON, giving an empty string and false when
 * a key is absent.
 */
package cn.m4399.single.basic.config;

import org.json.JSONObject;

/**
 * SDK 设置：客服电话、是否关闭手动检查升级
 */
public class SdkConfig {
    public final String hotline;
    public final boolean manualUpgradeDisabled;

    public SdkConfig(JSONObject json) {
        hotline = json.optString("hotline");
        manualUpgradeDisabled = json.optBoolean("manual_upgrade_disabled");
    }
}
