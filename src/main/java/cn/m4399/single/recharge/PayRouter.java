/*
 * Singleton that decides which page and which payer an order uses. fragmentOf stores the order in
 * the fragment's arguments under the key that NavBar and OrderResultFragment read back. payerOf
 * maps the ids "card", "alipay" and "wap" to a payer, and gives null for any other id. statusOf
 * turns the reply to an order query into an updated order. The card and web payers both end in
 * that same query path.
 */
package cn.m4399.single.recharge;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.m4399.single.AliPayHandler;
import cn.m4399.single.CardRechargeFragment;
import cn.m4399.single.PayWebFragment;
import cn.m4399.single.HtmlFragment;
import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Res;

import org.json.JSONObject;

/**
 * 按渠道选择充值页面和支付方式
 */
public enum PayRouter {
    INSTANCE;

    /**
     * @return 未支付的订单为其渠道的充值页，已有结果的订单为结果页
     */
    public PayFragment fragmentOf(OrderModel order) {
        // Any status other than -1, including 0 for success, gives the result page. For an unpaid
        // order, "card" gets the card page, and every other id, including null, gets the
        // amount-only page. Example: status 1 on "card" gives OrderResultFragment.
        PayFragment fragment = order.status != OrderModel.STATUS_NEW ? new OrderResultFragment()
                : "card".equals(order.channelId) ? new CardRechargeFragment() : new ChannelPayFragment();
        Bundle args = new Bundle();
        // OrderModel is Serializable, which is what allows it to be stored in a Bundle.
        args.putSerializable("AbsPayFragment.KEY_ORDER", order);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderPayer payerOf(String channelId) {
        if ("card".equals(channelId)) {
            return new CardPayer();
        } else if ("alipay".equals(channelId)) {
            return new AliPayHandler();
        } else if ("wap".equals(channelId)) {
            return new WebPayer();
        }
        // Callers must handle null for an unknown channel id.
        return null;
    }

    /** 订单结果随查询的答复而定 */
    static Callback<Void> statusOf(final OrderModel order, final Callback<OrderModel> callback) {
        return new Callback<Void>() {
            @Override
            public void onFinished(AlResult<Void> result) {
                // Changes and passes on the same order object: the query's code becomes its status
                // and the message its desc. For example, code 1 marks it processing.
                callback.onFinished(new AlResult<>(result,
                        order.withStatus(result.getCode()).withDesc(result.getMessage())));
            }
        };
    }

    /** 充值卡：卡号和密码随订单提交，再查询订单结果 */
    static class CardPayer extends OrderPayer {
        @Override
        protected AlResult<Void> validatePayable(OrderModel order) {
            // Both the card number and the password extras are required. A key that was never set
            // gives null and counts as empty, like "". Code 3 is the failure status.
            if (TextUtils.isEmpty(order.extra("kastr")) || TextUtils.isEmpty(order.extra("kapwd"))) {
                return new AlResult<>(3, false, Res.string("m4399single_pay_error_empty_serial_cipher"));
            }
            return AlResult.OK;
        }

        @Override
        protected void doRecharge(FragmentActivity activity, OrderModel order, JSONObject response,
                                  Callback<OrderModel> callback) {
            // The "url" from the create reply is passed to notifyOrder. Its query result then sets
            // the order's status through statusOf.
            notifyOrder(order, response.optString("url"), statusOf(order, callback));
        }
    }

    /** 网页支付：在对话框中打开支付页，离开支付页后查询订单结果 */
    static class WebPayer extends OrderPayer {
        @Override
        protected void doRecharge(FragmentActivity activity, final OrderModel order, JSONObject response,
                                  final Callback<OrderModel> callback) {
            // The payment page is shown as a dialog fragment, with its url taken from the create
            // reply.
            PayWebFragment fragment = new PayWebFragment();
            Bundle args = new Bundle();
            args.putString(HtmlFragment.KEY_URL, response.optString("url"));
            fragment.setArguments(args);
            fragment.setCallback(new Callback<String>() {
                @Override
                public void onFinished(AlResult<String> result) {
                    if (result.isSuccess()) {
                        // On success, the string the web page returns takes the place of the card
                        // payer's reply url in the query.
                        notifyOrder(order, result.getData(), statusOf(order, callback));
                    } else {
                        // On failure, no query is made. The web result's own code becomes the
                        // order status directly.
                        callback.onFinished(new AlResult<>(result, order.withStatus(result.getCode())
                                .withDesc(result.getMessage())));
                    }
                }
            });
            fragment.show(activity.getSupportFragmentManager(), "PayWebFragment");
        }
    }
}
