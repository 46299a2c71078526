package cn.m4399.single.support.network;

import org.json.JSONObject;

/**
 * 可由 HTTP 响应的 JSON 构造的模型
 */
public interface JsonModel {
    boolean isSuccess(int code, JSONObject response);

    void parse(JSONObject response);
}
