/*
 * Keeps orders in a private SharedPreferences file as one string entry per payment id. Saving the
 * same payment id again overwrites its entry, and keepFailed stores a failed order exactly as save
 * does.
 */
package cn.m4399.single;

import android.content.Context;
import android.content.SharedPreferences;

import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.support.AppContext;

import java.util.Map;

/**
 * 保存未完成的订单（订单号 → 渠道与状态），已完成或已取消的订单删除
 */
public class OrderRepo {
    private SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("m4399single_orders", Context.MODE_PRIVATE);
    }

    public void save(OrderModel order) {
        // The value joins the channel id and the status with a colon, so channel c1 with status 2
        // is stored as "c1:2".
        prefs().edit().putString(order.payId, order.channelId + ":" + order.status).apply();
    }

    public void keepFailed(OrderModel order) {
        save(order);
    }

    public void remove(String payId) {
        prefs().edit().remove(payId).apply();
    }

    public Map<String, ?> orders() {
        // Returns every stored payment id mapped to its "channel:status" string.
        return prefs().getAll();
    }
}
