/*
 * Parses a banner prompt from JSON. The key falls back to id and the text falls back from tips to
 * content.
 */
package cn.m4399.single.anti.handler;

import org.json.JSONObject;

/**
 * 横幅提示（type 2）
 */
public class ActionPopup {
    public final String key;
    public final String content;
    /** 显示时长（毫秒） */
    public final int duration;

    public ActionPopup(JSONObject data) {
        key = data.optString("key", data.optString("id"));
        content = data.optString("tips", data.optString("content"));
        // The duration is given in seconds and defaults to 5, so 5 becomes 5000 ms.
        duration = data.optInt("duration", 5) * 1000;
    }
}
