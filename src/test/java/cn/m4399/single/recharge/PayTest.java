/*
 * Runs the recharge flow under Robolectric. A TestActivity game brings SdkCore online, pay(0)
 * launches HostActivity, and the tests walk its fragments through card pay and web pay. Other
 * tests call OrderPayer directly, query the notify endpoint, and feed replies to the result
 * parser. Outcomes are judged by the pay callbacks recorded in UnityPlayer.MESSAGES and by
 * RechargeNotifier.isRecharging. After each test, tearDown settles pending work and then destroys
 * the SdkCore and RechargeNotifier singletons.
 */
package cn.m4399.single.recharge;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.m4399.single.CardRechargeFragment;
import cn.m4399.single.api.RechargeOrder;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.component.HostActivity;
import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.recharge.order.ResultParsers;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.SdkEnv;

import com.obvotor.gamecenter.TestActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private TestActivity game;

    @After
    public void tearDown() throws Exception {
        Host.settle();
        SdkCore.getInstance().destroy();
        RechargeNotifier.INSTANCE.destroy();
    }

    /**
     * Clears the recorded Unity messages before the game is built, so unityCalls mostly sees this
     * test's output. It then blocks until SdkCore reports online.
     */
    private void startGame() throws Exception {
        Host.install(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UnityPlayer.MESSAGES.clear();
        game = Robolectric.buildActivity(TestActivity.class).setup().get();
        Host.runUntil(() -> SdkCore.getInstance().isOnline());
    }

    /**
     * Expects the game's next started intent to target HostActivity, then builds the host from
     * that same intent, so whatever the game put in it reaches the pay screen.
     */
    private HostActivity openPayScreen() throws Exception {
        game.pay(0);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(HostActivity.class, started).setup().get();
    }

    /**
     * The pay screen shows one step at a time in this container. The tests poll it to learn which
     * fragment is current.
     */
    private static Fragment current(HostActivity host) {
        return host.getSupportFragmentManager().findFragmentById(Res.id("m4399single_component_fl_container"));
    }

    /**
     * Joins pay callbacks as method(argument) followed by a space. A fail with argument 0 becomes
     * "OnPayFail(0) ", and an empty string means the game has heard nothing yet.
     */
    private static String unityCalls() {
        StringBuilder calls = new StringBuilder();
        for (String[] message : UnityPlayer.MESSAGES) {
            // an earlier test's ad callback may come in late: only pay results count here
            if (message[1].startsWith("OnPay")) {
                calls.append(message[1]).append('(').append(message[2]).append(") ");
            }
        }
        return calls.toString();
    }

    @Test
    public void cardPayIsRefusedByTheServerAndTheGameHearsOfIt() throws Exception {
        startGame();
        HostActivity host = openPayScreen();
        assertTrue(current(host) instanceof CardRechargeFragment);
        View root = current(host).getView();
        assertNotNull(Host.find(root, "支付宝"));

        // Clicking item 1 must turn its text white while item 0 keeps 0xFF333333, so exactly one
        // amount looks selected and confirm is enabled.
        GridView grid = root.findViewById(Res.id("m4399single_pay_money_grid"));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Host.idle(10);
        assertEquals("the chosen amount looks chosen", Color.WHITE, ((TextView) grid.getChildAt(1)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) grid.getChildAt(0)).getCurrentTextColor());
        assertTrue(root.findViewById(Res.id("m4399single_id_btn_pay_confirm")).isEnabled());
        // With the card fields still empty, confirm must only raise the toast and leave the card
        // fragment in place.
        Host.find(root, "确认支付").performClick();
        Host.idle(10);
        assertEquals("请输入充值卡序列号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(current(host) instanceof CardRechargeFragment);

        ((EditText) root.findViewById(Res.id("m4399single_pay_edt_card_serial"))).setText("12345678");
        ((EditText) root.findViewById(Res.id("m4399single_pay_edt_card_cipher"))).setText("87654321");
        Host.find(root, "确认支付").performClick();
        // With both fields filled the request goes out. The result fragment must show the refusal
        // text and the chosen amount 10, and the game is still not told.
        Host.runUntil(() -> current(host) instanceof OrderResultFragment);
        View result = current(host).getView();
        assertNotNull(Host.find(result, "充值卡序列号或密码不正确"));
        assertNotNull("the chosen amount", Host.find(result, "10"));
        assertEquals("", unityCalls());

        // Only closing the result screen finishes the host and sends OnPayFail(0). After that no
        // recharge is in progress.
        Host.find(result, "关闭").performClick();
        assertTrue(host.isFinishing());
        assertEquals("OnPayFail(0) ", unityCalls());
        assertFalse(RechargeNotifier.INSTANCE.isRecharging());
    }

    @Test
    public void leavingTheWebPayPageClosesTheScreenUnpaid() throws Exception {
        startGame();
        HostActivity host = openPayScreen();
        Host.find(current(host).getView(), "网页支付").performClick();
        Host.runUntil(() -> current(host) instanceof ChannelPayFragment);
        Host.find(current(host).getView(), "确认支付").performClick();
        Host.runUntil(() -> host.getSupportFragmentManager().findFragmentByTag("PayWebFragment") != null);
        Dialog page = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("PayWebFragment")).getDialog();
        // A full back press, down then up, must neither dismiss the web page nor report anything
        // to the game.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("the page stays under its confirm", page.isShowing());
        assertEquals("", unityCalls());

        // Giving up in the confirm over the page is what finishes the host and reports
        // OnPayFail(0).
        Host.find(page.getWindow().getDecorView(), "放弃支付").performClick();
        assertTrue(host.isFinishing());
        assertEquals("OnPayFail(0) ", unityCalls());
        assertFalse(RechargeNotifier.INSTANCE.isRecharging());
    }

    @Test
    public void onlyAServerConfirmedPaidOrderDeliversTheGoods() throws Exception {
        startGame();
        HostActivity host = openPayScreen();
        OrderPayer payer = PayRouter.INSTANCE.payerOf("card");
        OrderModel order = new OrderModel(new RechargeOrder(6).commodity("60 Gold"), "card").withPayId("P1");

        // Statuses 1 and 2 are driven through openPayment for pay id P1. Neither reaches the game,
        // and P1 is no longer in the repo afterwards.
        RechargeNotifier.INSTANCE.orderRepo().save(order.withStatus(1));
        payer.openPayment(host, order.withStatus(1));
        assertEquals("", unityCalls());
        payer.openPayment(host, order.withStatus(2));
        assertEquals("", unityCalls());
        assertNull(RechargeNotifier.INSTANCE.orderRepo().orders().get("P1"));

        // Test-side code stands for a server that confirms the payment: no stand-in ever does.
        RechargeNotifier.INSTANCE.orderRepo().save(order.withStatus(0));
        // Only status 0 produces OnPaySuccess(0), and the saved order is again removed from the
        // repo.
        payer.openPayment(host, order.withStatus(0));
        assertEquals("OnPaySuccess(0) ", unityCalls());
        assertNull(RechargeNotifier.INSTANCE.orderRepo().orders().get("P1"));
    }

    @Test
    public void anUnansweredStatusQueryEndsAsANetworkError() throws Exception {
        SdkEnv.setup(new SdkEnv.Builder().context(Host.install()));
        OrderModel order = new OrderModel(new RechargeOrder(6).commodity("60 Gold"), "card").withPayId("P2");
        AtomicReference<AlResult<Void>> result = new AtomicReference<>();
        // The notify endpoint is one the test expects to go unanswered. The callback must still
        // arrive with a result flagged as a network error, instead of leaving the reference null
        // forever.
        PayRouter.INSTANCE.payerOf("card").notifyOrder(order, "http://127.0.0.1:1/notify", result::set);
        Host.runUntil(() -> result.get() != null);
        assertTrue(result.get().isNetworkError());
    }

    @Test
    public void orderStatusRepliesMapToResults() throws Exception {
        SdkEnv.setup(new SdkEnv.Builder().context(Host.install()));
        // A code 200 reply maps by status: 0 is success with code 0, 1 is success carrying its
        // message, and 3 is failure. A code 500 reply and a null reply both yield code 3.
        AlResult<Void> paid = ResultParsers.of("card").parse(new JSONObject("{code:200,status:0}"));
        assertTrue(paid.isSuccess());
        assertEquals(0, paid.getCode());
        AlResult<Void> pending = ResultParsers.of("card").parse(new JSONObject("{code:200,status:1,message:wait}"));
        assertTrue(pending.isSuccess());
        assertEquals("wait", pending.getMessage());
        AlResult<Void> failed = ResultParsers.of("card").parse(new JSONObject("{code:200,status:3}"));
        assertFalse(failed.isSuccess());
        assertEquals(3, ResultParsers.of("card").parse(new JSONObject("{code:500}")).getCode());
        assertEquals(3, ResultParsers.of("card").parse(null).getCode());
    }
}
