/*
 * Tests the SDK jobs that SingleSdkExample exposes: upgrade check and download, the gift-code
 * dialog, crash capture and upload, and old-log cleanup. Each upgrade call records its code,
 * message and data into results, so tests wait for the list to grow and read entries by position.
 * The SDK is started by launching the example activity as an adult user and waiting until SdkCore
 * reports online. tearDown settles, clears the server properties and destroys the operate center.
 */
package cn.m4399.single;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.m4399.single.api.GiftCodeValidateListener;
import cn.m4399.single.api.SingleOperateCenter;
import cn.m4399.single.api.UpgradeInfo;
import cn.m4399.single.api.UpgradeProgress;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.support.Res;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import start.examples.SingleSdkExample;
import stubserver.StubServer;
import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    /**
     * One entry per progress call, holding code, message and data in that order.
     */
    private final List<Object[]> results = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        Host.settle();
        System.clearProperty("stubserver.single");
        System.clearProperty("stubserver.single.user");
        SingleOperateCenter.destroy();
    }

    private Activity startSdk() throws Exception {
        Host.install();
        // Set before the activity starts, so SDK init sees an adult user.
        System.setProperty("stubserver.single.user", "adult");
        Activity activity = Robolectric.buildActivity(SingleSdkExample.class).setup().get();
        Host.runUntil(() -> SdkCore.getInstance().isOnline());
        return activity;
    }

    private <T> UpgradeProgress<T> record() {
        return (code, msg, data) -> results.add(new Object[] {code, msg, data});
    }

    @Test
    public void newerVersionIsDownloadedAndChecked() throws Exception {
        Activity activity = startSdk();
        Sdk.checkUpgrade(activity, this.<UpgradeInfo>record());
        Host.runUntil(() -> results.size() == 1);
        // Check reports 1 with an UpgradeInfo as data when the server offers a newer version. That
        // object is passed straight to download.
        assertEquals(1, results.get(0)[0]);
        UpgradeInfo upgrade = (UpgradeInfo) results.get(0)[2];
        Sdk.downloadUpgrade(upgrade, this.<Void>record());
        Host.runUntil(() -> results.size() == 2);
        // Download reports 0 on success, and its message is the assert text so a failure shows
        // why. The APK, named after the version, must exist in the top activity's files dir.
        assertEquals(results.get(1)[1].toString(), 0, results.get(1)[0]);
        assertTrue(new File(SdkCore.getInstance().getTopActivity().getFilesDir(), "m4399single/upgrade-2.1.apk").exists());
    }

    @Test
    public void currentVersionHasNoUpgrade() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/single.json").toPath()),
                StandardCharsets.UTF_8));
        // Raising version_code to 20 in a copy of the rules makes the current build count as up to
        // date, so check reports 0.
        data.getJSONObject("upgrade").put("version_code", 20);
        Files.write(new File("target/single-upgrade.json").toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.single", "../../target/single-upgrade.json");
        Activity activity = startSdk();
        Sdk.checkUpgrade(activity, this.<UpgradeInfo>record());
        Host.runUntil(() -> results.size() == 1);
        assertEquals(0, results.get(0)[0]);
    }

    @Test
    public void giftCodeIsCheckedByTheServerOnce() throws Exception {
        Activity activity = startSdk();
        Sdk.showGiftCodeDialog(activity, new GiftCodeValidateListener() {
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(Res.id("m4399single_gift_check_tv_message"));
        // Submitting an empty field shows the input prompt. The same code sent twice must first
        // succeed and then be refused as already used.
        dialog.findViewById(Res.id("m4399single_id_tv_positive")).performClick();
        assertEquals("请输入礼包码", message.getText().toString());

        ((EditText) dialog.findViewById(Res.id("m4399single_gift_check_edt_input"))).setText("WELCOME2026");
        dialog.findViewById(Res.id("m4399single_id_tv_positive")).performClick();
        Host.runUntil(() -> message.getText().toString().startsWith("兑换成功"));
        dialog.findViewById(Res.id("m4399single_id_tv_positive")).performClick();
        Host.runUntil(() -> message.getText().toString().equals("礼包码已被使用"));
    }

    @Test
    public void crashIsSavedThenUploadedOnNextInstall() throws Exception {
        startSdk();
        StubServer.REPORTS.clear();
        // A fresh temp folder, so only this test's crash is counted.
        File dir = Files.createTempDirectory("crash").toFile();
        String url = "https://m.sdkapi.example/openapiv2/crash-upload.html";
        ExceptionInterceptor.install(dir.getPath(), "LibraryJobsTest", url, new ExceptionFormatter());
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("test crash");
        });
        thread.start();
        thread.join();
        // Once join returns, the uncaught exception has been saved as exactly one file.
        assertEquals(1, dir.list().length);

        // Installing again uploads the saved file and empties the folder, and the server's record
        // must name the exception.
        ExceptionInterceptor.install(dir.getPath(), "LibraryJobsTest", url, new ExceptionFormatter());
        Host.runUntil(() -> dir.list().length == 0);
        assertTrue(StubServer.REPORTS.toString().contains("IllegalStateException"));
    }

    @Test
    public void oldLogsAreReportedAndRemovedTodaysIsKept() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
        for (String name : new String[] {"20260101.log", "20260102.log", today}) {
            new File(dir, name).createNewFile();
        }
        List<String> reports = new ArrayList<>();
        // reports.add returns true, so && false records the JSON yet answers false. The first
        // fixed-name log is removed, the second is reported and kept, and today's is untouched. A
        // second run answering true removes the reported log too.
        new LogCleanTask(new LogCleaner(dir.getPath(), json -> reports.add(json) && false)).run();
        assertTrue(reports.get(0).contains("20260102.log"));
        assertEquals(Arrays.asList("20260102.log", today), sorted(dir.list()));

        new LogCleanTask(new LogCleaner(dir.getPath(), json -> true)).run();
        assertEquals(Arrays.asList(today), sorted(dir.list()));
    }

    /**
     * File.list gives no fixed order, so names are sorted before comparing.
     */
    private static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<>(Arrays.asList(names));
        list.sort(null);
        return list;
    }
}
