/*
 * Runs an Alipay payment for an order and turns the SDK's result string into an AlResult.
 * doRecharge builds the payment parameter string from the server JSON and calls PayTask.pay on a
 * new background thread. The raw result is posted to a Handler created on the calling thread,
 * which parses it with parseResult and reports the order, updated with the result's code and
 * message, to the callback. isValidResponse requires the "params" and "order" keys before
 * doRecharge may use the response.
 */
package cn.m4399.single;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import cn.m4399.single.recharge.OrderPayer;
import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.JsonChecker;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Res;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

public class AliPayHandler extends OrderPayer {

  /**
   * Splits on ";" and reads the number between the braces of the resultStatus segment, so
   * "resultStatus={6001};memo={}" gives 6001. A missing segment leaves status at 0, which falls to
   * the default branch. A non-numeric value throws NumberFormatException.
   */
  private AlResult<Void> parseResult(String result) {
    String[] resultParams =  result.split(";");
    int status = 0;
    for (String resultParam : resultParams) {
      if (resultParam.startsWith("resultStatus")) {
        status = Integer.parseInt(resultParam.substring(resultParam.indexOf("{") + 1,
            resultParam.lastIndexOf("}")));
      }
    }
    AlResult<Void> parsed;
    // Code 0 is success, 2 is user cancel and 3 is failure. Any unlisted status gives code 1 with
    // success true, meaning the outcome is still being queried.
    switch (status) {
      case 9000:
        parsed = new AlResult<>(0, true, Res.string("m4399single_pay_ret_success"));
        break;
      case 6001:
        parsed = new AlResult<>(2, false, Res.string("m4399single_pay_ret_user_cancelled"));
        break;
      case 6002:
        parsed = new AlResult<>(3, false, Res.string("m4399single_support_network_abnormal"));
        break;
      case 4000:
        parsed = new AlResult<>(3, false, Res.string("m4399single_pay_ret_system_abnormal"));
        break;
      case 4001:
        parsed = new AlResult<>(3, false, Res.string("m4399single_pay_ret_error_data"));
        break;
      default:
        parsed = new AlResult<>(1, true, Res.string("m4399single_pay_ret_inquiring_result"));
    }
    return parsed;
  }

  @Override
  protected boolean isValidResponse(JSONObject json) {
    return new JsonChecker().require("params").require("order").check(json);
  }

  @Override
  protected void doRecharge(final FragmentActivity activity, final OrderModel order, final JSONObject json, final Callback<OrderModel> callback) {
    // Built before the thread starts, so messages arrive on this thread's looper. doRecharge must
    // therefore be called on a thread that has a Looper, such as the UI thread.
    final Handler handler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(@NonNull Message msg) {
        // Only messages tagged 1 by the payment thread are handled, and returning false leaves any
        // other handling in place.
        if (msg.what == 1) {
          AlResult result = parseResult((String) msg.obj);
          callback.onFinished(new AlResult<>(result,
              order.withStatus(result.getCode()).withDesc(
                  result.getMessage())));
        }
        return false;
      }
    });

    // The encoded and quoted sign, plus a fixed RSA sign_type, are appended after the
    // server-supplied params.
    final String params = json.optString("params")
        + "&sign=\"" + ParamEncoder.encode(json.optString("sign")) + "\""
        + "&sign_type=\"RSA\"";

    // PayTask.pay blocks until the payment ends, so it runs off the calling thread and hands its
    // result back through the handler.
    new Thread(new Runnable() {
      @Override
      public void run() {
        // 构造PayTask 对象
        PayTask task = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String status = task.pay(params, true);
        Logger.log("AliPay result: %s", status);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = status;
        handler.sendMessage(msg);
      }
    }).start();
  }
}
