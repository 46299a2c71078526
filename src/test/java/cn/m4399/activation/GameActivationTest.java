/*
 * Drives the activation flow through the public activate call on a bare Robolectric activity,
 * against the test server. A refused code keeps the check dialog open. The get-code page loads its
 * URL and closes from its back control. An unparsable reply is shown as a connection problem, and
 * confirming it starts the check again. In both tests the stored activation flag stays false.
 */
package cn.m4399.activation;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cn.m4399.activation.api.GameActivation;
import cn.m4399.activation.view.CheckActivationDialog;
import cn.m4399.activation.view.DownloadGBDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivationTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        Host.install();
        // Clears the singleton's activating flag so a check left running by an earlier test does
        // not carry into this one.
        SingleActivation.Holder.INSTANCE.activating = false;
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View find(String text) {
        return Host.find(game.getWindow().getDecorView(), text);
    }

    @Test
    public void theServerRefusesActivationAndTheCheckDialogStays() throws Exception {
        GameActivation.activate(game, "115001", false);
        assertNotNull("loading shows while the server is asked", find("正在检查激活状态…"));
        Host.runUntil(() -> find("获取激活码") != null);
        CheckActivationDialog check = (CheckActivationDialog) ShadowDialog.getLatestDialog();
        // A back press must not close the check dialog.
        check.onBackPressed();
        assertTrue(check.isShowing());
        assertFalse("an empty code cannot be committed", find("激活").isEnabled());

        EditText code = check.codeInput;
        code.setText("ABCD1234EFGH");
        find("激活").performClick();
        Host.runUntil(() -> find("激活码无效，请确认后重新输入") != null);
        // The server must have received the verify request carrying the app key, package and typed
        // code.
        assertTrue(StubServer.REPORTS.contains(
                "activation-verify app_key=115001&package=com.obvotor.a4399_mobad_demo&code=ABCD1234EFGH&"));
        find("确定").performClick();
        assertTrue(check.isShowing());
        assertFalse(ActivationPreferences.Holder.INSTANCE.sharedPreferences.getBoolean("CODE_ENABLE_KEY", false));

        find("获取激活码").performClick();
        DownloadGBDialog page = (DownloadGBDialog) ShadowDialog.getLatestDialog();
        assertEquals("http://127.0.0.1:18399/activation/get-code.html", shadowOf(page.webView).getLastLoadedUrl());
        ((View) find("返回").getParent()).performClick();
        assertFalse(page.isShowing());
    }

    @Test
    public void anUnreadableReplyIsNotActivationAndItsAlertChecksAgain() throws Exception {
        GameActivation.activate(game, "115001", false);
        Host.runUntil(() -> find("获取激活码") != null);
        ShadowDialog.getLatestDialog().dismiss();

        // Feeds the callback a 200 reply whose body is HTML instead of the expected data, without
        // any network call.
        new ActivationCheckCallback(SingleActivation.Holder.INSTANCE)
                .onSuccess(null, new Response<>("<html>busy</html>", 200, null));
        assertNotNull(find("无法连接激活服务器，请检查网络后重试"));
        find("确定").performClick();
        // Confirming the alert shows the loading text again, so a new check has started.
        assertNotNull(find("正在检查激活状态…"));
        Host.runUntil(() -> find("获取激活码") != null);
        assertFalse(ActivationPreferences.Holder.INSTANCE.sharedPreferences.getBoolean("CODE_ENABLE_KEY", false));
    }
}
