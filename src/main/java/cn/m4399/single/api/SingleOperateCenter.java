package cn.m4399.single.api;

import android.app.Activity;

import cn.m4399.single.Sdk;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.support.Logger;

/**
 * 游戏调用 SDK 的入口：初始化、充值、销毁
 */
public class SingleOperateCenter {
    public static void init(Activity activity, OperateConfig config, RechargeListener listener) {
        Sdk.startRecharge(activity, config, listener);
    }

    public static void recharge(Activity activity, RechargeOrder order) {
    }

    public static void destroy() {
        SdkCore.getInstance().destroy();
        Logger.info(SdkCore.SDK_NAME + " destroyed");
    }
}
