/*
 * Parses a notice dialog from JSON. The key falls back to id, the content falls back from tips to
 * content, and absent strings become empty.
 */
package cn.m4399.single.anti.handler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知对话框（type 1，以及强制下线的 offline）
 */
public class NoticePopup {
    public final String key;
    public final String title;
    public final String content;
    public final ButtonInfo[] buttons;

    public NoticePopup(JSONObject data) {
        key = data.optString("key", data.optString("id"));
        title = data.optString("title");
        content = data.optString("tips", data.optString("content"));
        JSONArray array = data.optJSONArray("buttons");
        // A missing buttons array gives an empty array rather than null, and a non-object entry
        // yields a button with empty fields.
        buttons = new ButtonInfo[array == null ? 0 : array.length()];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new ButtonInfo(array.optJSONObject(i));
        }
    }
}
