/*
 * Recharge channel parsed from init JSON. Absent strings become empty, and amounts are read from
 * an integer array.
 */
package cn.m4399.single.basic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 充值渠道：名称、帮助、维护公告与可选金额
 */
public class Channel implements Serializable {
    public final String id;
    public final String name;
    public final String help;
    /** 维护公告，为空时渠道可用 */
    public final String mtNotice;
    private final int[] amounts;

    Channel(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        help = json.optString("help");
        mtNotice = json.optString("mt_notice");
        JSONArray array = json.optJSONArray("amounts");
        // A missing amounts array gives an empty array, and non-numeric entries become 0.
        amounts = new int[array == null ? 0 : array.length()];
        for (int i = 0; i < amounts.length; i++) {
            amounts[i] = array.optInt(i);
        }
    }

    /**
     * Returns the internal array, so changes made by a caller affect this channel.
     */
    public int[] amounts() {
        return amounts;
    }
}
