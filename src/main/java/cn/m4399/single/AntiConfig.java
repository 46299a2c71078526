/*
 * Wraps the parsed server JSON; until a subclass replaces json it is an empty object, so every
 * getter returns its org.json default (0 or null).
 */
package cn.m4399.single;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 防沉迷服务端的答复：结果码、弹窗配置 pop_config（按 type 区分）及其它字段
 */
public class AntiConfig {
    protected JSONObject json = new JSONObject();

    public int getCode() {
        return json.optInt("code");
    }

    /**
     * @return pop_config 中该类型的项的下标，没有时为 -1
     */
    public int popIndex(int type) {
        JSONArray pops = json.optJSONArray("pop_config");
        // Entries that are not objects are skipped, and the first entry of a matching type wins.
        // optInt gives 0 for a missing "type", so such an entry matches type 0.
        for (int i = 0; pops != null && i < pops.length(); i++) {
            JSONObject pop = pops.optJSONObject(i);
            if (pop != null && pop.optInt("type") == type) {
                return i;
            }
        }
        return -1;
    }

    public JSONObject popConfig(int type) {
        int index = popIndex(type);
        // The second lookup is safe here because a non -1 index means pop_config exists.
        return index == -1 ? null : json.optJSONArray("pop_config").optJSONObject(index);
    }

    public JSONArray getArray(String key) {
        return json.optJSONArray(key);
    }

    public JSONObject getObject(String key) {
        return json.optJSONObject(key);
    }

    public int getInt(String key) {
        return json.optInt(key);
    }
}
