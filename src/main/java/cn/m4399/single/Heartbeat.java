/*
 * Parses an anti-addiction heartbeat reply into the AntiConfig fields and adds the next interval
 * and token.
 */
package cn.m4399.single;

import cn.m4399.single.support.network.JsonModel;

import org.json.JSONObject;

/**
 * 防沉迷心跳的答复
 */
public class Heartbeat extends AntiConfig implements JsonModel {
    @Override
    public boolean isSuccess(int code, JSONObject response) {
        // Success needs HTTP 200 and a "code" field, whatever its value.
        return code == 200 && response.has("code");
    }

    @Override
    public void parse(JSONObject response) {
        // Replaces the JSON as a whole, so every AntiConfig getter now reads this reply.
        json = response;
    }

    /**
     * @return 下次检查的间隔（秒），答复中没有时为 0
     */
    public long getInterval() {
        // optLong also gives 0 when the field is not a number.
        return json.optLong("interval");
    }

    public String getToken() {
        return json.optString("token");
    }
}
