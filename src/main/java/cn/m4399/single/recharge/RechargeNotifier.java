package cn.m4399.single.recharge;

import cn.m4399.single.api.RechargeListener;

/**
 * 把充值结果转交给游戏的 RechargeListener
 */
public enum RechargeNotifier {
    INSTANCE;

    private RechargeListener listener;
    private boolean ready;

    public void setListener(RechargeListener listener) {
        this.listener = listener;
    }

    public void onSdkReady() {
        ready = true;
    }
}
