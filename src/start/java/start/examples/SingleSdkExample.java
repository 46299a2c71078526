/*
 * Library example of the single SDK cn.m4399.single, for the calls the game shell does not make:
 * the upgrade check, download and install; the gift-code dialog; crash capture and upload; old-log
 * cleanup. It initialises the SDK first; each button makes one call and the status line says what
 * came back. Run it with the start command:
 *   -Dstart="stubserver.single.user=adult start.examples.SingleSdkExample 关闭 'check upgrade'"
 */
package start.examples;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.single.ExceptionFormatter;
import cn.m4399.single.ExceptionInterceptor;
import cn.m4399.single.LogCleanTask;
import cn.m4399.single.LogCleaner;
import cn.m4399.single.Sdk;
import cn.m4399.single.SerialExecutor;
import cn.m4399.single.api.GiftCodeValidateListener;
import cn.m4399.single.api.OperateConfig;
import cn.m4399.single.api.RechargeListener;
import cn.m4399.single.api.RechargeOrder;
import cn.m4399.single.api.SingleOperateCenter;
import cn.m4399.single.api.UpgradeInfo;
import cn.m4399.single.api.UpgradeProgress;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Builds a test screen for the single SDK: a status line, seven buttons and SDK initialisation
 * with a fixed game key. The upgrade buttons share the upgrade field. Check stores the UpgradeInfo
 * it receives, and download and install pass that same object on, so it stays null until a check
 * has reported one. The crash buttons install the exception interceptor on a crash folder under
 * the app's files dir. The log button seeds a logs folder and runs the cleaner on SerialExecutor.
 * Results go through say to the status line and standard output.
 */
public class SingleSdkExample extends Activity {
    private TextView status;
    /**
     * Set only by a progress callback whose data is an UpgradeInfo; null until then.
     */
    private UpgradeInfo upgrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        layout.addView(status);
        // Each step gets its own progress callback, whose label prefixes the status text.
        button(layout, "check upgrade", v -> Sdk.checkUpgrade(this, progress("check")));
        button(layout, "download upgrade", v -> Sdk.downloadUpgrade(upgrade, progress("download")));
        button(layout, "install upgrade", v -> Sdk.applyUpgrade(upgrade, progress("install")));
        button(layout, "gift code", v -> Sdk.showGiftCodeDialog(this, new GiftCodeValidateListener() {
        }));
        button(layout, "crash", v -> crash());
        button(layout, "upload crashes", v -> installCrashCapture());
        button(layout, "clean logs", v -> cleanLogs());
        setContentView(layout);
        // Recharge results are ignored here, and notifyDeliverGoods answers false for every order.
        SingleOperateCenter.init(this, new OperateConfig().gameKey("115001").gameName("Example"), new RechargeListener() {
            @Override
            public void onRechargeFinished(boolean success, String msg) {
            }

            @Override
            public boolean notifyDeliverGoods(boolean success, RechargeOrder order) {
                return false;
            }
        });
    }

    /**
     * Generic, so one lambda fits the check callback with UpgradeInfo data and the download and
     * install ones. Example: a check reporting code 1 with an UpgradeInfo stores it and shows
     * "check: 1 msg info". Null data adds nothing after the message.
     */
    private <T> UpgradeProgress<T> progress(final String step) {
        return (code, msg, data) -> {
            if (data instanceof UpgradeInfo) {
                upgrade = (UpgradeInfo) data;
            }
            say(step + ": " + code + " " + msg + (data == null ? "" : " " + data));
        };
    }

    private File crashDir() {
        return new File(getFilesDir(), "crash");
    }

    /**
     * Installing also sends crash files saved by an earlier install and then removes them, as
     * LibraryJobsTest shows. The listing printed here can therefore shrink shortly after.
     */
    private void installCrashCapture() {
        ExceptionInterceptor.install(crashDir().getPath(), "start.examples",
                "https://m.sdkapi.example/openapiv2/crash-upload.html", new ExceptionFormatter());
        say("crash capture installed, saved crashes: " + Arrays.toString(crashDir().list()));
    }

    private void crash() {
        // Capture is installed before the thread starts, so its uncaught exception is saved into
        // crashDir. join waits for the thread to end, so the listing below includes that file.
        installCrashCapture();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("example crash");
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException ignored) {
        }
        say("crashed, saved crashes: " + Arrays.toString(crashDir().list()));
    }

    private void cleanLogs() {
        File logs = new File(getFilesDir(), "logs");
        // The folder and three empty files give the cleaner two fixed-name old logs plus today's
        // log, named with the same yyyyMMdd pattern the cleaner's test uses.
        logs.mkdirs();
        try {
            for (String name : new String[] {"20260101.log", "20260102.log",
                    new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log"}) {
                new File(logs, name).createNewFile();
            }
        } catch (IOException e) {
            say("cannot write logs: " + e);
            return;
        }
        // The report callback prints the JSON and returns true. LibraryJobsTest shows that true
        // lets the reported log be deleted, while false keeps it.
        SerialExecutor.getInstance().execute(new LogCleanTask(new LogCleaner(logs.getPath(), json -> {
            System.out.println("[example] log report " + json);
            return true;
        })));
        // Queued on the same executor after the clean task. It is posted back with runOnUiThread
        // because say touches a view.
        SerialExecutor.getInstance().execute(() -> runOnUiThread(() -> say("logs left: " + Arrays.toString(logs.list()))));
    }

    private void button(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private void say(String text) {
        status.setText(text);
        System.out.println("[example] " + text);
    }
}
