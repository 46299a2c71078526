/*
 * Launches SplashActivity as the launcher entry and checks that each tested path ends by starting
 * AdTestActivity. The paths are the end of the ad's countdown, an ad click followed by the user's
 * return, refused permissions, an unknown splash block, and an unreachable console URL. Started
 * intents are taken one at a time from the application shadow, and each read consumes one.
 */
package com.obvotor.ad;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ActivityController<SplashActivity> launch(Application app) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        // setup() runs create, start and resume, so whatever those callbacks begin is already
        // under way when launch returns.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    private static Intent nextStarted(Application app) {
        // Pops the oldest started intent not yet read, or returns null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showsTheConfiguredSplashThenStartsTheAdTestActivity() throws Exception {
        final Application app = Host.install(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final SplashActivity activity = launch(app).get();

        Host.runUntil(() -> Host.find(activity.getWindow().getDecorView(), "GDT splash ad") != null);
        // When the ad first shows, its countdown reads "skip 5" and nothing has been started yet.
        assertNotNull(Host.find(activity.getWindow().getDecorView(), "skip 5"));
        assertNull(nextStarted(app));

        // Advancing 6000 ms, past the five-second countdown, must start AdTestActivity.
        Host.idle(6000);
        assertEquals(AdTestActivity.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void afterAnAdClickTheSplashClosesWhenTheUserComesBack() throws Exception {
        final Application app = Host.install(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> controller = launch(app);
        final SplashActivity activity = controller.get();
        Host.runUntil(() -> Host.find(activity.getWindow().getDecorView(), "GDT splash ad") != null);
        Host.find(activity.getWindow().getDecorView(), "GDT splash ad").performClick();
        controller.pause();
        // the page the click opened, then closed again
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        // Even well past the countdown nothing starts while the splash is paused. Only resume
        // finishes it and starts AdTestActivity.
        Host.idle(6000);
        assertNull(nextStarted(app));

        controller.resume();
        Host.runUntil(activity::isFinishing);
        assertEquals(AdTestActivity.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void aRefusedPermissionSkipsTheAdAndJumps() throws Exception {
        final Application app = Host.install();
        final SplashActivity activity = launch(app).get();
        // Both permissions come back as -1, the denied value, for request code 1001. The splash
        // must finish at once without showing the ad.
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1, -1});

        assertTrue(activity.isFinishing());
        // Drops intents that carry no component, so next ends up as the first explicit start.
        Intent next;
        while ((next = nextStarted(app)) != null && next.getComponent() == null) {
            // the permission screen, which the framework starts for requestPermissions
        }
        assertEquals(AdTestActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aBlockTheConfigDoesNotKnowFailsAndStillJumps() throws Exception {
        final Application app = Host.install(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With an unknown splash block id the ad fails, yet the splash still finishes and jumps,
        // and no ad view is left behind.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ga_splash_id", "GA_ID_9999");
        final SplashActivity activity = launch(app).get();

        Host.runUntil(activity::isFinishing);
        assertEquals(AdTestActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        assertNull(Host.find(activity.getWindow().getDecorView(), "GDT splash ad"));
    }

    @Test
    public void anUnreachableConsoleFailsTheInitAndStillJumps() throws Exception {
        final Application app = Host.install(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The console URL is one nothing answers, so initialisation fails, yet the splash still
        // finishes and jumps.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("valretix_server_url", "http://127.0.0.1:1/valretix");
        final SplashActivity activity = launch(app).get();

        Host.runUntil(activity::isFinishing);
        assertEquals(AdTestActivity.class.getName(), nextStarted(app).getComponent().getClassName());
    }
}
