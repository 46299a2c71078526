/*
 * Holds a popup link parsed from JSON: display name (default empty), url and topic id (default 0);
 * AntiGuestDialog shows the name and LinkOpener opens it.
 */
package cn.m4399.single.anti.handler;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class LinkInfo {
    // URL
    public final String url;
    // 链接文字
    public final String name;
    // 主题帖ID
    public final int topicId;

    LinkInfo(@NonNull JSONObject data) {
        name = data.optString("name", "");
        url = data.optString("url");
        // 板块ID
        data.optInt("forums_id");
        topicId = data.optInt("tid", 0);
    }
}
