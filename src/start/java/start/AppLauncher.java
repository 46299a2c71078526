/*
 * The start command's host: runs the app as Android would, under Robolectric. It creates the
 * manifest's Application (Robolectric does), launches a launcher activity (GaSplashActivity, or the
 * one named first on the command line; a name=value argument sets a setting, such as
 * stubserver.valretix for the stand-in server's aggregator data), answers permission requests as a user tapping Allow,
 * lets the main looper run so that timed steps happen, follows each activity the app starts,
 * prints each screen that shows and saves a PNG of it under target/screens, and taps the views
 * whose text is given on the command line, in order ("hint:text" types text into the field with
 * that hint; BACK presses the back key; WAIT lets a second pass); it prints each toast.
 */
package start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.text.Html;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes View drawing produce real pixels, which saveScreenshot needs for the
 * PNG files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private static final String DEFAULT_LAUNCHER = "com.obvotor.gamecenter.GaSplashActivity";
    /**
     * Each loop step advances the main looper by 100 ms of simulated time. 1200 steps cap a run at
     * 120 s of that time, and 100 unchanged steps (10 s) with no taps left end it early.
     */
    private static final int STEP_MS = 100;
    private static final int MAX_STEPS = 1200;
    private static final int QUIET_STEPS = 100;

    /**
     * Number of toasts already printed; showScreen prints only newer ones.
     */
    private int toasts;
    /**
     * Steps still to skip before the next tap is tried; WAIT sets this.
     */
    private int waitSteps;
    /**
     * Activity controllers with the foreground one on top; the run ends once this is empty.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Last permission request answered, compared by identity so that the same request is never
     * answered twice.
     */
    private Object answeredRequest;
    /**
     * Text key of the last printed screen; a screenshot is taken only when the key differs.
     */
    private String lastScreen = "";
    /**
     * Counter for the screenshot file names.
     */
    private int screens;
    /**
     * Simulated milliseconds since launch, used only in the printed timestamps.
     */
    private long now;

    public static void main(String[] args) {
        // JUnit runs the test with no arguments, so the command line travels in a system property
        // with one argument per line.
        System.setProperty("start.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with 0 when run finished without failure and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        List<String> args = new ArrayList<>();
        for (String arg : System.getProperty("start.args", "").split("\n")) {
            // An argument such as stubserver.valretix=x, with word characters and dots before '=',
            // becomes a system property and is not a tap.
            if (arg.matches("[\\w.]+=.*")) {
                System.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else if (!arg.isEmpty()) {
                args.add(arg);
            }
        }
        // The first remaining argument is the activity class only if it contains a dot.
        // "com.a.Main OK" launches com.a.Main and then taps OK, while "OK" alone launches the
        // default activity and taps OK.
        String launcher = !args.isEmpty() && args.get(0).contains(".") ? args.remove(0) : DEFAULT_LAUNCHER;
        Deque<String> taps = new ArrayDeque<>(args);
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        grantInstallPermissions(app);
        System.out.println("[start] application " + app.getClass().getName() + ", launching " + launcher);
        // When the launcher class cannot be loaded, the run ends here with no screens.
        if (!launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, launcher))) {
            return;
        }
        int quiet = 0;
        for (int step = 0; step < MAX_STEPS && !stack.isEmpty(); step++) {
            // idleFor runs every main-thread task due within the next 100 ms of simulated time,
            // such as posted countdown ticks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            now += STEP_MS;
            // A short real sleep gives other threads some wall-clock time between steps.
            Thread.sleep(10);
            // The non-short-circuit | makes all four calls run on every step. The screen is
            // checked again after permission and activity changes so a new screen prints in the
            // same step.
            boolean changed = showScreen() | answerPermissions() | followActivities() | showScreen();
            if (stack.isEmpty()) {
                break;
            }
            // No tap is tried while WAIT is pending. A tap that finds nothing stays at the head of
            // the queue and is retried on the next step.
            if (waitSteps > 0) {
                waitSteps--;
            } else if (!taps.isEmpty() && tap(taps.peek())) {
                taps.pop();
                changed = true;
            }
            // Any change resets the quiet count, so only steps with no new screen, permission
            // answer, activity change or tap add to it.
            quiet = changed ? 0 : quiet + 1;
            if (quiet >= QUIET_STEPS && taps.isEmpty()) {
                break;
            }
        }
        // Reports taps that were never matched before the run ended.
        for (String word : taps) {
            System.out.println("[start] nothing to tap with the text \"" + word + "\"");
        }
        System.out.println("[start] done");
    }

    /** Framework permissions of protection level normal, which Android grants at install time. */
    static final List<String> NORMAL_PERMISSIONS = Arrays.asList(Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.VIBRATE, Manifest.permission.WAKE_LOCK);

    /**
     * Grants the requested permissions that installing the app grants: the normal ones, and the
     * app's own.
     */
    public static void grantInstallPermissions(Application app) throws Exception {
        PackageManager pm = app.getPackageManager();
        for (String permission : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions) {
            // Framework permissions outside the normal list stay ungranted here; any the app
            // requests at runtime are granted by answerPermissions.
            if (NORMAL_PERMISSIONS.contains(permission) || !permission.startsWith("android.")) {
                shadowOf(app).grantPermissions(permission);
            }
        }
    }

    /** Starts the activity an intent names, as the system would; false when it is not in the build. */
    private boolean launch(Intent intent) {
        // An intent with no component gives a null name; Class.forName then throws, and the method
        // returns false.
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (Exception | LinkageError e) {
            System.out.println("[start] t=" + now + "ms cannot start " + name + ": it is not in the build (" + e + ")");
            return false;
        }
        if (!stack.isEmpty()) {
            // The current top is paused before the new activity is set up, as on a device.
            stack.peek().pause();
        }
        System.out.println("[start] t=" + now + "ms activity " + name);
        // setup drives the new activity through create, start and resume.
        stack.push(Robolectric.buildActivity(type, intent).setup());
        return true;
    }

    private boolean answerPermissions() {
        // Runs only while the stack holds an activity, which the loop checks before each step.
        Activity top = stack.peek().get();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || request == answeredRequest) {
            return false;
        }
        answeredRequest = request;
        System.out.println("[start] permission request " + Arrays.toString(request.requestedPermissions) + ": Allow");
        // The activity is paused and then resumed around the result, as the system's permission
        // dialog would do.
        stack.peek().pause();
        shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so every permission is
        // reported as allowed.
        int[] results = new int[request.requestedPermissions.length];
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        stack.peek().resume();
        return true;
    }

    /** Starts what the app asked for and drops finished activities, resuming the one below. */
    private boolean followActivities() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Permission dialogs started as intents are skipped here; answerPermissions handles
            // them from the request record instead.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                continue;
            }
            if (next.getComponent() == null) {
                // another app's screen (browser, dialer, package installer): shown as a line only
                System.out.println("[start] t=" + now + "ms intent for another app: " + next.getAction() + " " + next.getData());
                continue;
            }
            changed = true;
            if (!launch(next)) {
                // A started activity that cannot be loaded ends the whole run by emptying the
                // stack.
                stack.clear();
                return true;
            }
        }
        // Finishing activities are popped from the top down, each going through pause, stop and
        // destroy, and the one below is resumed.
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            changed = true;
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().resume();
            }
        }
        for (ActivityController<? extends Activity> controller : stack) {
            // Activities below the top are already paused, so they are only stopped and destroyed.
            if (controller != stack.peek() && controller.get().isFinishing()) {
                controller.stop().destroy();
            }
        }
        // Drops every controller whose activity is now destroyed, including activities destroyed
        // by the app itself.
        stack.removeIf(controller -> controller.get().isDestroyed());
        return changed;
    }

    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        // The activity's decor view comes first, then each showing dialog in ShadowDialog's order,
        // and top takes the last of these. The stack must not be empty here.
        roots.add(stack.peek().get().getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /** The window on top, which takes the taps: a showing dialog covers the activity. */
    private List<View> top() {
        List<View> windows = windows();
        return windows.subList(windows.size() - 1, windows.size());
    }

    /** Prints the screen and saves its picture when what shows has changed. */
    private boolean showScreen() throws Exception {
        if (stack.isEmpty()) {
            return false;
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] t=" + now + "ms " + ShadowToast.getTextOfLatestToast());
        }
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collectTexts(root, texts);
        }
        // The screen key is the top activity's class plus all visible texts in tree order, for
        // example "com.a.Main: Hello | OK".
        String screen = stack.peek().get().getClass().getName() + ": " + String.join(" | ", texts);
        if (screen.equals(lastScreen)) {
            return false;
        }
        lastScreen = screen;
        // Files are numbered in display order, so the third screen, shown by GaSplashActivity, is
        // saved as 03-GaSplashActivity.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens,
                stack.peek().get().getClass().getSimpleName()));
        saveScreenshot(file);
        System.out.println("[screen] t=" + now + "ms " + screen + "  (" + file + ")");
        return true;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden views and their whole subtrees contribute no text.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView) {
            texts.add("[web] " + pageText((WebView) view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The text a web page shows: the data it loaded, or else its address. */
    public static String pageText(WebView page) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(page).getLastLoadDataWithBaseURL();
        if (data == null) {
            return String.valueOf(page.getUrl());
        }
        // Style and title blocks are removed first so that their contents don't appear as page
        // text.
        String html = data.data.replaceAll("(?s)<(style|title)>.*?</\\1>", "");
        return Html.fromHtml(html).toString().replaceAll("\\s+", " ").trim();
    }

    private void saveScreenshot(File file) throws Exception {
        List<View> roots = windows();
        View decor = roots.get(0);
        // The canvas takes its size from the activity window, at least 1 pixel each way because a
        // zero-size bitmap cannot be created.
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        for (View root : roots) {
            int save = canvas.save();
            // Each window is centered on the activity's canvas, so an 800x400 dialog on a
            // 1080x1920 canvas is drawn at (140, 760).
            canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private boolean tap(String word) {
        if ("WAIT".equals(word)) {
            // Ten skipped steps make 1 s of simulated time.
            waitSteps = 10;
            return true;
        }
        int colon = word.indexOf(':');
        // colon > 0 keeps a word that starts with ':' from being read as a hint. When no field has
        // the hint, the whole word is matched below as plain text.
        if (colon > 0) {
            for (View root : top()) {
                EditText field = findField(root, word.substring(0, colon));
                if (field != null) {
                    System.out.println("[start] type \"" + word.substring(colon + 1) + "\" into \"" + word.substring(0, colon) + "\"");
                    field.setText(word.substring(colon + 1));
                    return true;
                }
            }
        }
        if ("BACK".equals(word) && !stack.isEmpty()) {
            System.out.println("[start] press back");
            // the key goes to the window on top, whose decor view hands it to its dialog or activity
            View window = top().get(0);
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        }
        for (View root : top()) {
            View view = find(root, word);
            if (view != null) {
                System.out.println("[start] tap \"" + word + "\"");
                // a tap lands on the innermost clickable view under the finger
                while (!view.isClickable() && view.getParent() instanceof View) {
                    // A list item is clicked through its AdapterView instead, at the position of
                    // the child currently being climbed from.
                    if (view.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) view.getParent();
                        int position = list.getPositionForView(view);
                        list.performItemClick(view, position, list.getItemIdAtPosition(position));
                        return true;
                    }
                    view = (View) view.getParent();
                }
                // A disabled target still uses up the tap, so the next word is tried on the next
                // step.
                if (!view.isEnabled()) {
                    System.out.println("[start] \"" + word + "\" is disabled");
                    return true;
                }
                view.performClick();
                return true;
            }
        }
        return false;
    }

    /** The shown text field whose hint is the given text. */
    private static EditText findField(View view, String hint) {
        if (view instanceof EditText && view.isShown() && hint.contentEquals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findField(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String word) {
        if (!view.isShown()) {
            return null;
        }
        // Matches the whole text only, so "OK" does not match "OK!".
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched from last to first so that, when several show the same text,
            // the one drawn on top wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
