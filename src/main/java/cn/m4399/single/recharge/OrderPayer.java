/*
 * Drives one channel payment. pay validates the order, shows a progress dialog, creates the order
 * on the server and saves it with its pay id. It then hands off to the subclass's doRecharge, and
 * dispatchStatus routes the outcome to history, stats, the repository and RechargeNotifier before
 * the caller's callback runs. openPayment acts on an order's status from outside this flow, and
 * notifyOrder fetches an order's result and parses it with the channel's parser. The
 * progressDialog field is shared between pay and dismissProgress, so one payer tracks one
 * payment's dialog at a time.
 */
package cn.m4399.single.recharge;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.m4399.single.ChannelHistory;
import cn.m4399.single.OrderRepo;
import cn.m4399.single.OrderStats;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.basic.config.SdkConfig;
import cn.m4399.single.component.HostActivity;
import cn.m4399.single.component.dialog.ProgressDialog;
import cn.m4399.single.recharge.order.OrderCreator;
import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.recharge.order.OrderStatus;
import cn.m4399.single.recharge.order.ResultParser;
import cn.m4399.single.recharge.order.ResultParsers;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.JsonChecker;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.Toasts;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.HttpResult;

import org.json.JSONObject;

/**
 * Base of a channel's payment: creates the order, then lets the channel recharge it and dispatches
 * the result.
 */
public abstract class OrderPayer {
    /**
     * Created by pay and cleared by dismissProgress.
     */
    private ProgressDialog progressDialog;

    /**
     * Payability is checked before the channel, and the first failure is returned unchanged.
     */
    private AlResult<Void> validateOrder(OrderModel order) {
        AlResult<Void> validation = validatePayable(order);
        if (!validation.isSuccess()) {
            return validation;
        }

        validation = validateChannel(order.channelId);
        if (!validation.isSuccess()) {
            return validation;
        }

        return AlResult.OK;
    }

    protected final SdkConfig getSdkConfig() {
        return getSdk().getSettings();
    }

    protected final SdkCore getSdk() {
        return SdkCore.getInstance();
    }

    /**
     * The default accepts every order. An override can reject one with a message, which pay shows
     * as a toast.
     */
    protected AlResult<Void> validatePayable(OrderModel order) {
        return AlResult.OK;
    }

    protected AlResult<Void> validateChannel(String channel) {
        return AlResult.OK;
    }

    // The response must contain "order" and "url"
    protected boolean isValidResponse(JSONObject response) {
        return new JsonChecker()
                .require("order")
                .require("url")
                .check(response);
    }

    protected abstract void doRecharge(FragmentActivity activity,
                                       OrderModel order,
                                       JSONObject response,
                                       Callback<OrderModel> callback);

    public void onOrderReady(Activity activity, OrderModel order) {
        // NOTE: Do nothing.
    }

    /**
     * Passes status 3 as the code. The caller's callback runs before listeners are notified of the
     * failure.
     */
    private void failOrder(OrderModel order, String desc, Callback<OrderModel> callback) {
        // Hide progress
        dismissProgress();
        callback.onFinished(new AlResult<>(3, false, desc, order));
        // Notify order recharge failed.
        RechargeNotifier.INSTANCE.notifyResult(false, order.desc);
    }

    final void pay(final FragmentActivity activity,
                   final OrderModel order,
                   final Callback<OrderModel> callback) {
        // An invalid order only shows a toast; the callback is never called.
        AlResult<Void> validity = validateOrder(order);
        // Check order validity
        if (!validity.isSuccess()) {
            Toasts.show(validity.getMessage());
            return;
        }

        // Show progress
        progressDialog = new ProgressDialog(activity,
                                            Res.text("m4399single_pay_on_recharging"));
        progressDialog.show();

        new OrderCreator()
                .create(activity, order, new Callback<HttpResult>() {
                    @Override
                    public void onFinished(AlResult<HttpResult> result) {
                        if (!result.isSuccess()) {
                            // Code 256 only dismisses the progress, with no callback or listener
                            // notice. Any other failure goes through failOrder.
                            if (result.getCode() == 256) {
                                dismissProgress();
                            } else {
                                failOrder(order, result.getMessage(), callback);
                            }
                            return;
                        }

                        JSONObject data = result.getData().json();
                        if (!isValidResponse(data)) {
                            failOrder(order, Res.string("m4399single_pay_ret_error_data"), callback);
                            return;
                        }

                        // Status 1 is set before saving, so the repository holds the order as
                        // pending even if doRecharge never reports back.
                        order.withPayId(data.optString("order")).withStatus(1);
                        getOrderRepo().save(order);

                        doRecharge(activity, order, data, new Callback<OrderModel>() {
                            @Override
                            public void onFinished(AlResult<OrderModel> result) {
                                // Progress is dismissed after dispatch, so the callback runs while
                                // the dialog is still showing.
                                dispatchStatus(result.getData(), callback);
                                dismissProgress();
                            }
                        });
                    }
                });
    }

    private OrderRepo getOrderRepo() {
        return RechargeNotifier.INSTANCE.orderRepo();
    }

    private void dispatchStatus(OrderModel order, Callback<OrderModel> callback) {
        // Statuses 0 and 1 both record the channel and notify success, reported as success and
        // pending respectively. Status 2 drops the stored order, and 3 and 4 keep it as failed.
        // Any other status reaches only the callback.
        switch (order.status) {
            case 0: {
                ChannelHistory.record(order.channelId);
                OrderStats.reportSuccess(order);
                RechargeNotifier.INSTANCE.notifyResult(true, order.desc);
                break;
            }
            case 1: {
                ChannelHistory.record(order.channelId);
                OrderStats.reportPending(order);
                RechargeNotifier.INSTANCE.notifyResult(true, order.desc);
                break;
            }
            case 2: {
                // Forget the order
                getOrderRepo().remove(order.payId);
                RechargeNotifier.INSTANCE.notifyResult(false, order.desc);
                break;
            }
            case 3:
            case 4: {
                // Keep the order
                getOrderRepo().keepFailed(order);
                RechargeNotifier.INSTANCE.notifyResult(false, order.desc);
                break;
            }
            default:
                break;
        }

        // isSuccess is always false here and the status travels as the code. PayFragment therefore
        // branches on the code: it closes on 2, and otherwise stays on a network error or shows
        // the result fragment.
        callback.onFinished(new AlResult<>(order.status, false, order.desc, order));
    }

    public void openPayment(Activity activity, OrderModel order) {
        // An empty description is filled from index 3 of the texts for the order's status.
        if (TextUtils.isEmpty(order.desc)) {
            order.withDesc(
                Res.format(OrderStatus.texts(order.status)[3]));
        }
        // The activity must be a HostActivity, or this cast throws.
        HostActivity host = (HostActivity) activity;
        PayFragment fragment = PayRouter.INSTANCE.fragmentOf(order);
        // Status 0 drops the stored order and notifies the result and the finish before showing
        // the result fragment. Status 2 drops it and notifies failure without switching, status 1
        // only shows the fragment, and any other status does nothing.
        switch (order.status) {
            case 0: {
                getOrderRepo().remove(order.payId);
                RechargeNotifier.INSTANCE.notifyResult(true, order.desc);
                RechargeNotifier.INSTANCE.notifyFinished(true, order);

                host.switchFragment(fragment, false);
                break;
            }
            case 2: {
                getOrderRepo().remove(order.payId);
                RechargeNotifier.INSTANCE.notifyResult(false, order.desc);
                break;
            }
            case 1: {
                host.switchFragment(fragment, false);
                break;
            }
        }
    }

    public void notifyOrder(final OrderModel order,
                            String url,
                            final Callback<Void> callback) {
        final HttpRequest request = HttpRequest
                .get();
        // A given url is used as is. Otherwise the default notify endpoint is queried with
        // ac=display and the order's payId.
        if (!TextUtils.isEmpty(url)) {
            request.url(url);
        } else {
            request.url("https://pay.sdkapi.example/sdk_pay_notify.php")
                   .query("ac", "display")
                   .query("porder", order.payId);
        }
        request.execute(new Callback<HttpResult>() {
            @Override
            public void onFinished(AlResult<HttpResult> result) {
                // No reply at all (a network error) ends with the request's own code and message.
                if (result.getData() == null) {
                    callback.onFinished(new AlResult<Void>(result, null));
                    return;
                }
                JSONObject data = result.getData().json();
                // The channel-specific parser turns the reply into the result passed straight to
                // the callback.
                ResultParser parser = ResultParsers.of(order.channelId);

                callback.onFinished(parser.parse(data));
            }
        });
    }

    protected final void dismissProgress() {
        // Clearing the field makes repeated calls harmless.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
