package testsupport;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.single.support.network.HttpRequest;

import com.valretix.ValreTixAdSDK;
import com.valretix.platform.core.InitCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import start.AppLauncher;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the tests, as the start command does it: the stand-in server, the
 * install-time and runtime permissions, the main looper, and views found by their text.
 */
public class Host {

    public static Application install(String... runtimePermissions) throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppLauncher.grantInstallPermissions(app);
        shadowOf(app).grantPermissions(runtimePermissions);
        return app;
    }

    /**
     * Installs the app and initialises the ad SDK for the app key, as the ad demo's splash does.
     */
    public static Application startAdSdk(String appKey) throws Exception {
        Application app = install();
        final AtomicBoolean ready = new AtomicBoolean();
        ValreTixAdSDK.init(app, appKey, new InitCallback() {
            @Override
            public void success() {
                ready.set(true);
            }

            @Override
            public void fail(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        runUntil(ready::get);
        return app;
    }

    /**
     * Runs the main looper, letting background requests answer, until the condition holds.
     */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /**
     * Waits until the single SDK's requests have answered and their callbacks have run, so that
     * none of them lands in the next test, after the SDK is destroyed. Checked twice, since a
     * request handed to an idle worker counts as active only once that worker takes it.
     */
    public static void settle() throws Exception {
        Field field = HttpRequest.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
        BooleanSupplier quiet = () -> executor.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        runUntil(quiet);
        Thread.sleep(50);
        runUntil(quiet);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The shown view with this text, in the given root or a shown dialog; null when none.
     */
    public static View find(View root, String text) {
        List<View> roots = new ArrayList<>();
        roots.add(root);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        for (View view : roots) {
            View found = findIn(view, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findIn(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findIn(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
