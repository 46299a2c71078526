/*
 * Runs the anti-addiction part of the single SDK through the full game start, splash then
 * TestActivity, against the test server. Each test can swap the server's rules and user through
 * the stubserver system properties. It covers the real-name popup that the server refuses and play
 * time counted in five-second steps. It also covers no counting when the first heartbeat lets the
 * user through, reporting play stored from an earlier run, and the countdown to going offline.
 * tearDown settles pending work, clears both properties and destroys the operate center so the
 * next test starts fresh.
 */
package cn.m4399.single;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.m4399.single.api.SingleOperateCenter;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.SdkEnv;

import com.obvotor.gamecenter.GaSplashActivity;
import com.obvotor.gamecenter.TestActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;
import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    private TestActivity game;

    @After
    public void tearDown() throws Exception {
        Host.settle();
        System.clearProperty("stubserver.single");
        System.clearProperty("stubserver.single.user");
        SingleOperateCenter.destroy();
    }

    /** The game as the app starts it: the launcher splash jumps to TestActivity, and then stops. */
    private void startGame() throws Exception {
        // Grants phone-state and external-storage permissions, and clears the server's request
        // record so assertions see only this run.
        Application app = Host.install(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StubServer.REPORTS.clear();
        ActivityController<GaSplashActivity> splash = Robolectric.buildActivity(GaSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).setClassName(app, GaSplashActivity.class.getName())).setup();
        // Two seconds of idle time let the splash reach its jump. The intent it started is then
        // used to build the game.
        Host.idle(2000);
        Intent jump = shadowOf(app).getNextStartedActivity();
        // Pauses the splash, starts the game, then stops and destroys the splash, the order an
        // activity hand-off takes on a device.
        splash.pause();
        game = Robolectric.buildActivity(TestActivity.class, jump).setup().get();
        splash.stop().destroy();
    }

    /** Rules of the stand-in server's data, changed for one test. */
    private static JSONObject data() throws Exception {
        // Reads the default rules afresh on each call, so changes stay in the returned object
        // until use writes them.
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/data/single.json").toPath()),
                StandardCharsets.UTF_8));
    }

    /**
     * Writes the changed rules under target and points the stubserver.single property at that
     * copy. tearDown clears the property.
     */
    private static void use(JSONObject data) throws Exception {
        File file = new File("target/single-anti.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.single", "../../target/single-anti.json");
    }

    private View shown(String text) {
        return Host.find(game.getWindow().getDecorView(), text);
    }

    @Test
    public void unverifiedUserGetsARealNamePopupThatTheServerRefuses() throws Exception {
        startGame();
        Host.runUntil(() -> shown("实名认证") != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(popup).isCancelable());
        View commit = popup.findViewById(Res.id("m4399single_anti_guest_tv_commit"));
        // Commit stays disabled until both name and ID are filled.
        assertFalse("empty fields", commit.isEnabled());

        ((EditText) popup.findViewById(Res.id("m4399single_anti_guest_edt_name"))).setText("张三");
        assertFalse("empty ID", commit.isEnabled());
        ((EditText) popup.findViewById(Res.id("m4399single_anti_guest_edt_id"))).setText("11010519491231002X");
        assertTrue(commit.isEnabled());
        commit.performClick();
        Host.runUntil(() -> shown("我知道了") != null);
        shown("我知道了").performClick();
        Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal arrives as a toast after the acknowledgement button. By then the popup is
        // gone and the shown flag is stored.
        assertEquals("实名认证未通过：姓名与身份证号不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertTrue(Prefs.getBoolean("AntiIdPoster.KEY_HAD_SHOWN", false));
    }

    @Test
    public void playWhileActiveIsCountedInFiveSecondTicks() throws Exception {
        JSONObject data = data();
        // Replaces allowed_seconds with a single zero entry. The adult user is confirmed once a
        // request carrying is_adult=1 has reached the server.
        data.getJSONObject("anti").put("allowed_seconds", new JSONObject().put("1", 0));
        use(data);
        System.setProperty("stubserver.single.user", "adult");
        startGame();
        Host.runUntil(() -> StubServer.REPORTS.toString().contains("is_adult=1"));
        // Up to 80 rounds of 100 ms idle plus 100 ms sleep, about 16 s of real time, until key
        // 10002 reaches 5. The assert then needs exactly 5, one whole tick.
        for (int i = 0; i < 80 && PlayTimeStore.get("10002") < 5; i++) {
            Host.idle(100);
            Thread.sleep(100);
        }
        assertEquals(5, PlayTimeStore.get("10002"));
    }

    @Test
    public void aUserTheFirstHeartbeatClearsIsNotCounted() throws Exception {
        System.setProperty("stubserver.single.user", "adult");
        startGame();
        Host.runUntil(() -> StubServer.REPORTS.toString().contains("is_adult=1"));
        Host.settle();
        // With the default rules, 60 rounds of about 12 s real time must leave the counter at 0
        // and no anti-addiction dialog open.
        for (int i = 0; i < 60; i++) {
            Host.idle(100);
            Thread.sleep(100);
        }
        assertEquals(0, PlayTimeStore.get("10002"));
        assertTrue(AntiAddiction.getInstance().getDialogs().isEmpty());
    }

    @Test
    public void playLeftUnreportedLastTimeIsReported() throws Exception {
        // The SDK env is set up before the game so PlayTimeStore can hold 120 for key 10001. The
        // start must then report it as duration=120.
        SdkEnv.setup(new SdkEnv.Builder().context(Host.install()));
        PlayTimeStore.set("10001", 120);
        startGame();
        Host.runUntil(() -> StubServer.REPORTS.toString().contains("duration=120"));
    }

    @Test
    public void timeUpCountsDownToOffline() throws Exception {
        JSONObject data = data();
        data.getJSONObject("anti").put("allowed_seconds", new JSONObject().put("3", 0));
        use(data);
        startGame();
        // The third-level dialog counts down. 60000 ms of idle time covers the minute in its text,
        // after which the offline message and the exit button appear.
        Host.runUntil(() -> shown("今日游戏时间已用完，1 分钟后将下线") != null);
        assertTrue(AntiAddiction.getInstance().getDialogs().containsKey("third_level_dialog"));
        Host.idle(60000);
        assertNotNull("offline", shown("今日游戏时间已用完，请明天再来。"));
        shown("退出游戏").performClick();
        assertTrue(game.isFinishing());
    }
}
