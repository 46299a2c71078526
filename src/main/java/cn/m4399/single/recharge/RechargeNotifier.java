/*
 * Singleton holding the game's listener, a ready flag and a single recharging flag. startRecharge
 * succeeds only when the SDK is ready and no recharge is running, and it then sets the flag.
 * notifyFinished clears the flag and asks the game to deliver goods, while notifyResult only logs
 * and forwards a result. destroy clears both flags but keeps the listener and the order
 * repository.
 */
package cn.m4399.single.recharge;

import cn.m4399.single.OrderRepo;
import cn.m4399.single.api.RechargeListener;
import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.support.Logger;

/**
 * 充值状态，并把充值结果转交给游戏的 RechargeListener
 */
public enum RechargeNotifier {
    INSTANCE;

    /**
     * With no listener set, results are only logged.
     */
    private RechargeListener listener;
    private boolean ready;
    private boolean recharging;
    private final OrderRepo orderRepo = new OrderRepo();

    public void setListener(RechargeListener listener) {
        this.listener = listener;
    }

    public void onSdkReady() {
        ready = true;
    }

    /**
     * 充值页打开期间为充值中
     *
     * @return SDK 就绪且没有进行中的充值时开始充值，返回 true
     */
    public boolean startRecharge() {
        // For example, a second call before notifyFinished returns false, as does any call before
        // onSdkReady or after destroy.
        if (!ready || recharging) {
            return false;
        }
        recharging = true;
        return true;
    }

    public boolean isRecharging() {
        return recharging;
    }

    public void notifyResult(boolean success, String msg) {
        Logger.info("Recharge finished: " + success + ", " + msg);
        if (listener != null) {
            listener.onRechargeFinished(success, msg);
        }
    }

    /**
     * 通知游戏发放（或不发放）道具，本次充值结束
     */
    public void notifyFinished(boolean success, OrderModel order) {
        // The flag is cleared before the listener runs, so the listener may start another
        // recharge. The order must not be null.
        recharging = false;
        if (listener != null) {
            // The game receives its original RechargeOrder, not the SDK's OrderModel.
            listener.notifyDeliverGoods(success, order.origin);
        }
    }

    public OrderRepo orderRepo() {
        return orderRepo;
    }

    public void destroy() {
        ready = false;
        recharging = false;
    }
}
