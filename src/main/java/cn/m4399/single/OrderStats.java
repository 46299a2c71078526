/*
 * Sends a recharge outcome to the pay-statistics endpoint as a POST whose reply is ignored.
 * reportSuccess also builds a pay notification from the order's status and commodity name for the
 * top activity and posts it. reportPending only sends the report.
 */
package cn.m4399.single;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.HttpResult;

/**
 * 上报充值结果统计；充值成功时在通知栏提示
 */
public class OrderStats {
    public static void reportSuccess(OrderModel order) {
        report(order, "success");
        Activity activity = SdkCore.getInstance().getTopActivity();
        Notification notification = new PayNotification().buildNotification(activity,
                new PayResult(order.status, order.displayCommodity));
        // buildNotification may return null; in that case nothing is shown, but the report has
        // already been sent.
        if (notification != null) {
            ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(order.payId.hashCode(), notification);
        }
    }

    public static void reportPending(OrderModel order) {
        report(order, "pending");
    }

    private static void report(OrderModel order, String result) {
        HttpRequest.post()
                .url("https://pay.sdkapi.example/sdk_pay_stats.php")
                .param("porder", order.payId)
                .param("channel", order.channelId)
                .param("money", String.valueOf(order.assign))
                .param("result", result)
                .execute(new Callback<HttpResult>() {
                    // The callback is empty, so a failed report is neither retried nor shown to
                    // the player.
                    @Override
                    public void onFinished(AlResult<HttpResult> ignored) {
                    }
                });
    }
}
