/*
 * Serializable state of one recharge, passed between pages in fragment arguments. origin and
 * displayCommodity are fixed at construction. The other fields are public and changed by chained
 * with* methods, which modify this object and return it rather than a copy. extras keeps text
 * only, and reset clears what a single payment attempt left behind.
 */
package cn.m4399.single.recharge.order;

import cn.m4399.single.api.RechargeOrder;
import cn.m4399.single.basic.Channel;
import cn.m4399.single.basic.SdkCore;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次充值的订单：渠道、订单号、状态（-1 为未支付，其余见 OrderStatus）、金额与附加参数
 */
public class OrderModel implements Serializable {
    public static final int STATUS_NEW = -1;

    /**
     * Java serialization needs every non-transient field to be serializable, so RechargeOrder must
     * be Serializable too.
     */
    public final RechargeOrder origin;
    public String channelId;
    public String payId;
    /**
     * Starts unpaid at -1, which is what PayRouter.fragmentOf checks.
     */
    public int status = STATUS_NEW;
    public String desc;
    /**
     * Starts at the original order's money and changes only through withAssign.
     */
    public int assign;
    public final String displayCommodity;
    /**
     * Insertion order is kept, and OrderCreator sends the extras in that order.
     */
    final Map<String, String> extras = new LinkedHashMap<>();

    public OrderModel(RechargeOrder origin, String channelId) {
        this.origin = origin;
        this.channelId = channelId;
        this.assign = origin.money();
        this.displayCommodity = origin.commodity();
    }

    public Channel channel() {
        // Looked up in SdkCore on every call, so the channel follows the current channelId.
        return SdkCore.getInstance().channel(channelId);
    }

    public OrderModel withStatus(int status) {
        this.status = status;
        return this;
    }

    public OrderModel withDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public OrderModel withPayId(String payId) {
        this.payId = payId;
        return this;
    }

    public OrderModel withAssign(int assign) {
        this.assign = assign;
        return this;
    }

    /**
     * 附加参数只保存文本，订单要能序列化
     */
    public OrderModel extra(String key, CharSequence value) {
        // Null is stored as "", so extra(key) gives "" for a value set to null and null for a key
        // never set.
        extras.put(key, value == null ? "" : value.toString());
        return this;
    }

    public String extra(String key) {
        return extras.get(key);
    }

    /**
     * 重新发起支付前清除上次支付的订单号、状态和附加参数
     */
    public void reset() {
        // channelId and assign survive a reset; only the pay id, status, desc and extras are
        // cleared.
        payId = null;
        status = STATUS_NEW;
        desc = null;
        extras.clear();
    }
}
