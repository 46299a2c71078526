/*
 * Parses one popup button from JSON. A null object gives a button whose text, action and target
 * are all empty strings.
 */
package cn.m4399.single.anti.handler;

import org.json.JSONObject;

/**
 * 弹窗按钮：文字、动作（new_popups 时 target 为下一个弹窗的键）
 */
public class ButtonInfo {
    public final String text;
    public final String action;
    public final String target;

    public ButtonInfo(JSONObject data) {
        JSONObject json = data == null ? new JSONObject() : data;
        text = json.optString("name", "");
        action = json.optString("func", "");
        target = json.optString("target", "");
    }
}
