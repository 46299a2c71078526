/*
 * Holds an HTTP status code and the body text, wrapped in an Envelope labeled with "HTTP " plus
 * the code. json and body read back through that envelope.
 */
package cn.m4399.single.support.network;

import cn.m4399.single.Envelope;

import org.json.JSONObject;

/**
 * HTTP 响应：状态码与消息体
 */
public class HttpResult {
    public final int code;
    private final Envelope envelope;

    HttpResult(int code, String body) {
        this.code = code;
        this.envelope = new Envelope("HTTP " + code, body);
    }

    /**
     * @return 消息体的 JSON，不是 JSON 时为 null
     */
    public JSONObject json() {
        return envelope.getBodyJson();
    }

    public String body() {
        return envelope.body;
    }
}
