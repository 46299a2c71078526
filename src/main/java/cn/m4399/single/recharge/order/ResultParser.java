/*
 * Turns the JSON reply of a payment result query into a result whose code is used as the order
 * status, as PayRouter.statusOf copies it.
 */
package cn.m4399.single.recharge.order;

import cn.m4399.single.support.AlResult;

import org.json.JSONObject;

/**
 * 把支付结果查询的答复解析为订单状态（结果码即状态）
 */
public interface ResultParser {
    AlResult<Void> parse(JSONObject response);
}
