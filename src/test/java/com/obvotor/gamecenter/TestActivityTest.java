/*
 * Drives TestActivity under Robolectric against StubServer to check the single-player SDK's
 * startup, its notice dialog and its exit path. Each test calls start() to grant permissions,
 * empty the recorded reports and build the activity, then polls with Host.runUntil until the SDK's
 * asynchronous work becomes visible. Tests set the StubServer system properties before calling
 * start(). tearDown settles pending work, clears those properties and destroys
 * SingleOperateCenter, so each test begins with no leftover SDK state.
 */
package com.obvotor.gamecenter;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import cn.m4399.single.UserSession;
import cn.m4399.single.api.SingleOperateCenter;
import cn.m4399.single.basic.SdkCore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @After
    public void tearDown() throws Exception {
        // Settling comes first, so work from this test has finished before the properties are
        // cleared and the SDK is destroyed.
        Host.settle();
        System.clearProperty("stubserver.single");
        System.clearProperty("stubserver.single.user");
        SingleOperateCenter.destroy();
    }

    private TestActivity start() throws Exception {
        // Permissions are granted before the activity exists, because setup() below is what starts
        // the activity's init.
        Host.install(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Emptied here so the launch-report check sees only reports from this test.
        StubServer.REPORTS.clear();
        return Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    @Test
    public void initGoesOnlineReportsLaunchAndShowsCloseableNotice() throws Exception {
        // Chooses which user StubServer answers with; the uid asserted below is 10002.
        System.setProperty("stubserver.single.user", "adult");
        TestActivity activity = start();
        // Two waits in sequence: the SDK must be online before the launch report can be expected.
        Host.runUntil(() -> SdkCore.getInstance().isOnline());
        Host.runUntil(() -> StubServer.REPORTS.toString().contains("APP_DID_FINISH_LAUNCHING"));
        assertEquals("10002", UserSession.INSTANCE.user().uid);

        View root = activity.getWindow().getDecorView();
        assertNotNull("notice title", Host.find(root, "公告"));
        ((View) Host.find(root, "关闭").getParent()).performClick();
        // Gives the main looper time to run the dismissal before the dialog's state is checked.
        Host.idle(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noticeThatCannotBeClosedStopsInit() throws Exception {
        // Copies the default single-player data with the notice's closeable flag, under 115001 →
        // config → mt, set to false.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/single.json").toPath()),
                StandardCharsets.UTF_8));
        data.getJSONObject("115001").getJSONObject("config").getJSONObject("mt").put("closeable", false);
        File locked = new File("target/single-locked.json");
        Files.write(locked.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Points StubServer at the modified copy written into target.
        System.setProperty("stubserver.single", "../../target/single-locked.json");
        // Clears any user left by an earlier test, so the final null check reflects only this run.
        UserSession.INSTANCE.clear();

        TestActivity activity = start();
        // Waits for any dialog to appear, then checks that it is the notice and that it shows no
        // "关闭" text.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNull("no close", Host.find(activity.getWindow().getDecorView(), "关闭"));
        // the rest of init (launch report, user session) would have run with the notice's showing
        assertNull(UserSession.INSTANCE.user());
    }

    @Test
    public void exitGameDestroysTheSdkAndEndsTheActivity() throws Exception {
        TestActivity activity = start();
        Host.runUntil(() -> SdkCore.getInstance().isOnline());
        // the exit is stopped here, so the process lives on: let init's requests answer first
        Host.settle();
        final List<Integer> exits = new ArrayList<>();
        // Kept so the JVM's original security manager is put back even if exitGame throws.
        SecurityManager previous = System.getSecurityManager();
        // The replacement allows every permission but turns System.exit into a recorded status
        // plus an exception, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                // Throwing stops the exit; the status was already recorded first.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.exitGame();
        } finally {
            System.setSecurityManager(previous);
        }
        // After exitGame the SDK must be offline and the activity finishing.
        assertFalse(SdkCore.getInstance().isOnline());
        assertTrue(activity.isFinishing());
        // Exactly one exit attempt, with status 0.
        assertEquals("[0]", exits.toString());
    }
}
