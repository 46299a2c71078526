/*
 * Secondary dialog data: parse reuses NoticePopup for the title, tips and buttons, and adds
 * destroy_tips, which is empty when absent.
 */
package cn.m4399.single.anti.handler;

import org.json.JSONObject;

/**
 * other_popups 中的二级对话框（type 1）
 */
class DialogPopup {
    String title;
    String tips;
    String destroy;
    ButtonInfo[] buttons;

    void parse(JSONObject data) {
        NoticePopup notice = new NoticePopup(data);
        title = notice.title;
        tips = notice.content;
        destroy = data.optString("destroy_tips");
        buttons = notice.buttons;
    }
}
