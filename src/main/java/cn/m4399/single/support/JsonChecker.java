/*
 * Collects required keys through chained require calls, then check reports whether a JSON object
 * has every one of them. A null object fails, and an empty key list passes any non-null object.
 */
package cn.m4399.single.support;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查 JSON 是否含有全部必需的键
 */
public class JsonChecker {
    private final List<String> keys = new ArrayList<>();

    public JsonChecker require(String key) {
        // Duplicate keys are kept and are simply checked twice.
        keys.add(key);
        return this;
    }

    public boolean check(JSONObject json) {
        if (json == null) {
            return false;
        }
        for (String key : keys) {
            if (!json.has(key)) {
                return false;
            }
        }
        return true;
    }
}
