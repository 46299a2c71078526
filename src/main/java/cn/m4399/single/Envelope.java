/*
 * Pairs an envelope string with a message body and parses the body into a JSONObject on demand.
 */
package cn.m4399.single;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 信封与消息体，消息体可按 JSON 解析
 */
public final class Envelope {
  String envelope;
  public String body;

  public Envelope(String envelop, String body) {
    this.envelope = envelop;
    this.body = body;
  }

  /**
   * 获取JSON对象，获取失败则为null.
   * @return JSON OBJECT
   */
  public final JSONObject getBodyJson() {
    if (TextUtils.isEmpty(body))
      return null;
    // The body is parsed again on every call. Text that doesn't parse yields null just like an
    // empty body, so null doesn't say which case occurred.
    JSONObject res = null;
    try {
      res = new JSONObject(body);
    } catch (Exception ignore) {
      // do nothing
    }
    return res;
  }

  @Override
  public final String toString() {
    return "\nenvelop:" + envelope + '\n' + "body:" + body;
  }
}
