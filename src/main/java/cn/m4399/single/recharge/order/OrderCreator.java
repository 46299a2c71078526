/*
 * Creates an order on the server. It posts the game key, the user's uid and state, the channel,
 * the assigned amount, the commodity and the passthrough, then every extra in the order it was
 * added. The callback receives the request result unchanged, except when a successful reply's JSON
 * code is not 200. That reply becomes failure code 3 with the server's message, still carrying the
 * response data.
 */
package cn.m4399.single.recharge.order;

import android.app.Activity;

import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.basic.UserModel;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.SdkEnv;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.HttpResult;

import org.json.JSONObject;

import java.util.Map;

/**
 * 向服务端创建订单；答复含订单号 order 及渠道所需的 url 或 params/sign
 */
public class OrderCreator {
    public void create(Activity activity, OrderModel order, final Callback<HttpResult> callback) {
        UserModel user = SdkCore.getInstance().currentUser();
        HttpRequest<HttpResult> request = HttpRequest.post()
                .url("https://pay.sdkapi.example/sdk_pay_create.php")
                .param("game_key", SdkEnv.gameKey())
                .param("uid", user == null ? "" : user.uid)
                .param("state", user == null ? "" : user.state)
                .param("channel", order.channelId)
                .param("money", String.valueOf(order.assign))
                .param("commodity", String.valueOf(order.origin.commodity()))
                .param("passthrough", String.valueOf(order.origin.passthrough()));
        // Extras come from a LinkedHashMap, so they are added after the base parameters in
        // insertion order.
        for (Map.Entry<String, String> extra : order.extras.entrySet()) {
            request.param(extra.getKey(), extra.getValue());
        }
        request.execute(new Callback<HttpResult>() {
            @Override
            public void onFinished(AlResult<HttpResult> result) {
                JSONObject json = result.isSuccess() ? result.getData().json() : null;
                // A failed request, or a reply without JSON, is passed on as it came.
                if (json != null && json.optInt("code") != 200) {
                    result = new AlResult<>(3, false, json.optString("message"), result.getData());
                }
                callback.onFinished(result);
            }
        });
    }
}
