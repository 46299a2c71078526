/*
 * Reads the server's init settings from one JSON object into final fields once, at construction.
 * Absent or unusable keys fall back to defaults: intervals of 60 and 5, false flags, and empty
 * strings for the "mt" fields.
 */
package cn.m4399.single.basic.config;

import org.json.JSONObject;

/**
 * 服务端下发的初始化配置
 */
public class InitConfig {
    public final int heartbeatInterval;
    public final int stateInterval;
    public final boolean mtEnabled;
    public final boolean mtCloseable;
    public final String mtTitle;
    public final String mtHost;
    public final boolean accountEntryEnabled;
    public final boolean upgradeEnabled;

    public InitConfig(JSONObject json) {
        heartbeatInterval = json.optInt("heartbeat_interval", 60);
        stateInterval = json.optInt("state_interval", 5);
        JSONObject mt = json.optJSONObject("mt");
        // Without an "mt" object, mtEnabled is false but mtCloseable is true. An "mt" object
        // lacking "closeable" also counts as closeable.
        mtEnabled = mt != null && mt.optBoolean("enabled");
        mtCloseable = mt == null || mt.optBoolean("closeable", true);
        mtTitle = mt == null ? "" : mt.optString("title");
        mtHost = mt == null ? "" : mt.optString("host");
        accountEntryEnabled = json.optBoolean("account_entry");
        upgradeEnabled = json.optBoolean("upgrade");
    }
}
