/*
 * Game-side recharge callbacks: one reports the final outcome with a message, and the other asks
 * the game to deliver the goods.
 */
package cn.m4399.single.api;

/**
 * 充值结果的回调
 */
public interface RechargeListener {
    void onRechargeFinished(boolean success, String msg);

    /**
     * @return 游戏是否已发放道具
     */
    boolean notifyDeliverGoods(boolean success, RechargeOrder order);
}
