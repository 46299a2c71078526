/*
 * User parsed from the init reply. Absent strings become empty, and absent numbers and flags
 * become 0 and false.
 */
package cn.m4399.single.basic;

import org.json.JSONObject;

/**
 * 当前用户
 */
public class UserModel {
    public final String uid;
    /** 服务端签发的用户凭据 */
    public final String state;
    /** 身份证认证状态，0 为未认证 */
    public final int idCardState;
    public final boolean idCheckedReal;

    UserModel(JSONObject json) {
        uid = json.optString("uid");
        state = json.optString("state");
        idCardState = json.optInt("id_card_state");
        idCheckedReal = json.optBoolean("id_checked_real");
    }
}
