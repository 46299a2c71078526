/*
 * Checks GaSplashActivity's timing by advancing the main looper clock by hand. The splash shows an
 * image, asks once for the two permissions with request code 25, and starts
 * com.obvotor.gamecenter.TestActivity 2000 ms after it may go on. Time moves only through idle, so
 * the assertions pin boundaries: nothing at 1999 ms, the jump at 2000. Other tests grant
 * permissions up front, refuse them, pause the activity, or remove ga_launchActivity to show when
 * the jump does or does not happen.
 */
package com.obvotor.gamecenter;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GaSplashActivityTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<GaSplashActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, GaSplashActivity.class.getName());
        return Robolectric.buildActivity(GaSplashActivity.class, intent).setup();
    }

    private static void idle(long millis) {
        // Runs main looper tasks that fall due within millis of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the first started intent that names a component, or null, and consumes every intent
     * read along the way.
     */
    private Intent nextStarted() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null
                && next.getComponent() == null) {
            // the permission screen, which the framework starts for requestPermissions
        }
        return next;
    }

    @Test
    public void showsSplashAsksForPermissionsThenJumpsAfterTwoSeconds() {
        ActivityController<GaSplashActivity> controller = launch();
        GaSplashActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNotNull("splash image", content.getChildAt(0).getBackground());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(25, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);

        // With the request unanswered, 5000 ms pass and nothing is started.
        idle(5000);
        assertNull("no jump without permissions", nextStarted());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // The grant starts the two-second wait. At 1999 ms nothing has started, and one more ms
        // starts the game and finishes the splash.
        activity.onRequestPermissionsResult(25, PERMISSIONS, new int[]{0, 0});
        idle(1999);
        assertNull(nextStarted());
        idle(1);
        Intent next = nextStarted();
        assertEquals("com.obvotor.gamecenter.TestActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doesNotJumpWhilePaused() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<GaSplashActivity> controller = launch();
        // With permissions granted in advance, no request is made. 1000 ms before the pause and
        // 5000 ms while paused start nothing, and after resume a further 2000 ms are given before
        // the jump is expected.
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        idle(1000);
        controller.pause();
        idle(5000);
        assertNull(nextStarted());

        controller.resume();
        idle(2000);
        assertEquals("com.obvotor.gamecenter.TestActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRefusalIsNotAskedAgainAndTheGameStarts() {
        GaSplashActivity activity = launch().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(25, PERMISSIONS, new int[]{-1, -1});
        // After a refusal the last request must be the very same object, so no second request was
        // made. The game still starts 2000 ms later.
        assertSame("asked once", request, shadowOf(activity).getLastRequestedPermission());
        idle(2000);
        assertEquals("com.obvotor.gamecenter.TestActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutALaunchActivityTheSplashCloses() throws Exception {
        // With ga_launchActivity removed and permissions granted, 2000 ms start nothing, yet the
        // splash finishes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("ga_launchActivity");
        shadowOf(app).grantPermissions(PERMISSIONS);
        GaSplashActivity activity = launch().get();
        idle(2000);
        assertNull(nextStarted());
        assertTrue(activity.isFinishing());
    }
}
