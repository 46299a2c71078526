/*
 * Recharge request built by the game. The money is fixed at construction, while excess support,
 * commodity and passthrough are optional chained setters that return this. Unset optional fields
 * stay false or null. Being Serializable, it can be placed in a Bundle.
 */
package cn.m4399.single.api;

import java.io.Serializable;

/**
 * 游戏发起的充值订单
 */
public class RechargeOrder implements Serializable {
    private final int money;
    private boolean supportExcess;
    private String commodity;
    private String passthrough;

    public RechargeOrder(int money) {
        this.money = money;
    }

    public RechargeOrder supportExcess(boolean supportExcess) {
        this.supportExcess = supportExcess;
        return this;
    }

    public RechargeOrder commodity(String commodity) {
        this.commodity = commodity;
        return this;
    }

    public RechargeOrder passthrough(String passthrough) {
        this.passthrough = passthrough;
        return this;
    }

    public boolean supportExcess() {
        return supportExcess;
    }

    public int money() {
        return money;
    }

    public String commodity() {
        return commodity;
    }

    public String passthrough() {
        return passthrough;
    }
}
