/*
 * Parses one popup JSON object into the fields AntiGuestDialog reads. Texts default to an empty
 * string. The link, close button, confirm button, switch-account button and law content are null
 * when their objects are absent. PopupHandler uses getId() as the map key for type-3 entries.
 */
package cn.m4399.single.anti.handler;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupData {
    String id;
    String title;
    String tips;
    String idcardPlaceholder;
    String namePlaceholder;
    String labelName;
    String labelIdcard;
    String nameExample;
    String idcardExample;
    ButtonInfo button;
    ButtonInfo closeButton;
    SwitchAccountButton switchAccountButton;
    LinkInfo link;
    LawContent lawContent;

    PopupData(JSONObject data) {

        data.optInt("only_first");
        id = data.optString("id");
        // 基本信息
        data.optString("child_func");
        title = data.optString("title", "");
        data.optString("funcname");
        data.optString("content");
        tips = data.optString("tips", "");
        idcardPlaceholder = data.optString("input_idcard_placeholder", "");
        namePlaceholder = data.optString("input_name_placeholder", "");
        labelName = data.optString("label_name", "");
        labelIdcard = data.optString("label_idcard", "");
        nameExample = data.optString("name_example", "");
        idcardExample = data.optString("idcard_example", "");
        // 辅助信息
        data.optInt("sort", 0);
        data.optInt("type", 0);
        // 链接
        JSONObject linkJson = data.optJSONObject("link");
        link = linkJson == null ? null : new LinkInfo(linkJson);
        JSONObject close = data.optJSONObject("close_button");
        closeButton = close == null ? null : new ButtonInfo(close);

        // 确定按钮
        JSONArray buttons = data.optJSONArray("buttons");
        // Only the first element of the buttons array is kept, as the confirm button.
        button = buttons == null ? null : new ButtonInfo(buttons.optJSONObject(0));
        JSONObject switchAccount = data.optJSONObject("switch_account_button");
        switchAccountButton = switchAccount == null ? null : new SwitchAccountButton(switchAccount);
        JSONObject lawContentObject = data.optJSONObject("law_content");
        lawContent = lawContentObject == null ? null : new LawContent(lawContentObject);

    }

    /**
     * Texts for the law section: AntiGuestDialog turns the first occurrence of linkText in content
     * into a link to url, opened with title.
     */
    static class LawContent {
        String content;
        String title;
        String url;
        String linkText;

        LawContent(JSONObject data) {
            content = data.optString("content", "");
            title = data.optString("title", "");
            // 法制链接
            url = data.optString("url", "");
            // 超链接文本
            linkText = data.optString("link_txt", "");
        }
    }

    public static class SwitchAccountButton extends ButtonInfo {
        // 是否显示
        public final boolean show;

        SwitchAccountButton(JSONObject data) {
            super(data);
            // A missing show reads as false, which leaves the account row invisible.
            show = data.optBoolean("show");
        }
    }

    /**
     * Used as the map key for type-3 pop_config entries, which button targets can name.
     */
    public String getId() {
        return id;
    }
}
