/*
 * Holds the server-supplied texts for the real-name ID dialog. parse fills every field from one
 * JSON object and builds InputTips and ButtonConfig from the nested objects. isSuccess accepts a
 * response only when its "code" field is 200, whatever HTTP status is passed in.
 */
package cn.m4399.single;

import android.support.annotation.Nullable;

import cn.m4399.single.support.network.JsonModel;

import org.json.JSONObject;

public class IdCardConfig implements JsonModel {
  /**
   * 标题
   */
  String title;
  /**
   * 内容法律声明
   */
  String lawContent;
  /**
   * 姓名输入框文字
   */
  String labelName;
  /**
   * 身份证文字
   */
  String labelIdCard;
  /**
   * 演示内容
   */
  InputTips demoTips;
  /**
   * 姓名占位符
   */
  InputTips namePlaceholder;
  /**
   * 身份证占位符
   */
  InputTips idPlaceholder;
  /**
   * 取消按钮
   */
  ButtonConfig cancelButton;
  /**
   * 确定按钮
   */
  ButtonConfig okButton;

  static class InputTips {
    /**
     * 未实名时的提示
     */
    String addTip;
    /**
     * 已实名时的提示
     */
    String updateTip;
    /**
     * 姓名演示Tips
     */
    String demoRealname;
    /**
     * 身份证演示Tips
     */
    String demoIdCard;

    /**
     * A null object, which happens when the key is absent, leaves all four tips null rather than
     * empty. The dialog guards against this with TextUtils.isEmpty.
     */
    private InputTips(@Nullable JSONObject object) {
      if (object != null) {
        addTip = object.optString("add", "");
        updateTip = object.optString("update", "");
        // No default is given here, so optString returns "" for a missing key. This differs from
        // the explicit "" defaults above only in form.
        demoRealname = object.optString("demo_realname");
        demoIdCard = object.optString("demo_idcard");
      }
    }
  }

  static class ButtonConfig {
    public final String name;

    public ButtonConfig(@Nullable JSONObject object) {
      if (object != null) {
        name = object.optString("name", "");
        object.optString("func");
      } else {
        // name is final, so both branches must assign it. A missing button object yields a null
        // name.
        name = null;
      }
    }
  }

  @Override
  public boolean isSuccess(int status, JSONObject json) {
    // The status argument is ignored. A body without "code" reads as 0 and fails.
    return json.optInt("code") == 200;
  }

  @Override
  public void parse(JSONObject json) {
    title = json.optString("title");
    lawContent = json.optString("law_content");
    labelName = json.optString("label_name");
    labelIdCard = json.optString("label_idcard");
    // Each InputTips is always constructed, even when its JSON key is missing, so the dialog can
    // read tip fields without a null check on the holder.
    demoTips = new InputTips(json.optJSONObject("demo_tips"));
    namePlaceholder = new InputTips(json.optJSONObject("input_name_placeholder"));
    idPlaceholder = new InputTips(json.optJSONObject("input_idcard_placeholder"));
    cancelButton = new ButtonConfig(json.optJSONObject("btn_cancel"));
    okButton = new ButtonConfig(json.optJSONObject("btn_ok"));
  }
}
