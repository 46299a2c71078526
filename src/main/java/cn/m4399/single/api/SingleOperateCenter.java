/*
 * Public SDK entry for the game. init hands off to Sdk.startRecharge. recharge checks the online
 * state and the recharge slot before opening the pay fragment in HostActivity. destroy takes the
 * core offline, clears the session user and tears down the recharge notifier.
 */
package cn.m4399.single.api;

import android.app.Activity;

import cn.m4399.single.ChannelHistory;
import cn.m4399.single.Sdk;
import cn.m4399.single.UserSession;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.component.HostActivity;
import cn.m4399.single.recharge.PayRouter;
import cn.m4399.single.recharge.RechargeNotifier;
import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.Toasts;

/**
 * 游戏调用 SDK 的入口：初始化、充值、销毁
 */
public class SingleOperateCenter {
    public static void init(Activity activity, OperateConfig config, RechargeListener listener) {
        Sdk.startRecharge(activity, config, listener);
    }

    /**
     * 在 SDK 在线且没有进行中的充值时，打开上次所用渠道（默认第一个渠道）的充值页
     */
    public static void recharge(Activity activity, RechargeOrder order) {
        SdkCore core = SdkCore.getInstance();
        if (!core.isOnline()) {
            Toasts.show(Res.text("m4399single_pay_error_not_inited"));
        } else if (!RechargeNotifier.INSTANCE.startRecharge()) {
            Toasts.show(Res.text("m4399single_pay_error_recharge_duplicated"));
        } else {
            // The first channel, in the order the server listed them, is passed as the default to
            // ChannelHistory.last.
            String channel = ChannelHistory.last(core.channels().iterator().next().id);
            HostActivity.start(activity, PayRouter.INSTANCE.fragmentOf(new OrderModel(order, channel)));
        }
    }

    public static void destroy() {
        SdkCore.getInstance().destroy();
        UserSession.INSTANCE.clear();
        RechargeNotifier.INSTANCE.destroy();
        Logger.info(SdkCore.SDK_NAME + " destroyed");
    }
}
