/*
 * Exercises AdTestActivity's buttons, with the ad SDK started through Host.startAdSdk before every
 * test. The reward video must play to its close and reward position 0, the interstitial must show
 * and close, and a new banner must dock at the top of the Unity frame and replace the old one.
 * Block ids the config does not know must report failures. Results are read from ad views found by
 * their text and from GameCallback messages, counted only from an index taken just before the
 * action.
 */
package com.obvotor.ad;

import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.valretix.core.strategy.InsertAdStrategy;
import com.valretix.core.strategy.VideoAdStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdTestActivityTest {
    private Application app;

    @Before
    public void initAdSdk() throws Exception {
        app = Host.startAdSdk("1001");
    }

    private AdTestActivity launch() {
        return Robolectric.buildActivity(AdTestActivity.class).setup().get();
    }

    private void tap(AdTestActivity activity, String text) {
        Host.find(activity.getWindow().getDecorView(), text).performClick();
    }

    /** How many of the messages sent since the index given are this call; earlier tests' late ones don't count. */
    private static int sentSince(int from, String method, String position) {
        int count = 0;
        for (String[] message : UnityPlayer.MESSAGES.subList(from, UnityPlayer.MESSAGES.size())) {
            // A message counts only when target, method and argument all match. The sublist starts
            // at from, so nothing recorded earlier is seen.
            if ("GameCallback".equals(message[0]) && method.equals(message[1]) && position.equals(message[2])) {
                count++;
            }
        }
        return count;
    }

    /**
     * Writes into the installed package's meta-data in place. The tests call it before launch, so
     * the activity starts with the new value.
     */
    private void setMetaData(String key, String value) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    @Test
    public void rewardVideoPlaysToTheEndAndRewardsPositionZero() throws Exception {
        final AdTestActivity activity = launch();
        // Waits until VideoAdStrategy reports block 2003 ready, so the tap that follows shows the
        // video.
        Host.runUntil(() -> VideoAdStrategy.get().isReady("2003"));

        tap(activity, "视屏");
        Host.runUntil(() -> Host.find(activity.getWindow().getDecorView(), "GDT reward video") != null);
        // A second tap while the video is on screen must be refused with the toast rather than
        // start another.
        tap(activity, "视屏");
        assertEquals("广告正在加载中，请不要频繁操作。。", ShadowToast.getTextOfLatestToast());
        Host.runUntil(() -> Host.find(activity.getWindow().getDecorView(), "close") != null);
        // The count is taken just before close, so only what closing sends is counted: exactly one
        // OnShowAdSuccess for position 0, after which the video view is gone.
        int sent = UnityPlayer.MESSAGES.size();
        tap(activity, "close");
        Host.idle(100);

        assertEquals(1, sentSince(sent, "OnShowAdSuccess", "0"));
        assertNull(Host.find(activity.getWindow().getDecorView(), "GDT reward video"));
    }

    @Test
    public void interstitialShowsAndCloses() throws Exception {
        final AdTestActivity activity = launch();
        Host.runUntil(() -> InsertAdStrategy.get().isReady("2002", false));

        tap(activity, "插屏");
        Host.runUntil(() -> Host.find(activity.getWindow().getDecorView(), "GDT interstitial ad") != null);
        tap(activity, "close");
        Host.idle(100);

        assertNull(Host.find(activity.getWindow().getDecorView(), "GDT interstitial ad"));
    }

    @Test
    public void bannerDocksAtTheTopAndTheNextLoadReplacesIt() throws Exception {
        final AdTestActivity activity = launch();
        final FrameLayout unity = activity.mUnityPlayer;

        tap(activity, "banner");
        // The first banner must be child 0 of the Unity frame with TOP gravity.
        Host.runUntil(() -> Host.find(unity, "GDT banner ad") != null);
        View first = unity.getChildAt(0);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) first.getLayoutParams()).gravity);

        tap(activity, "banner");
        // The wait ends only when a different view holds slot 0 and shows the banner. The frame
        // must then hold a single child, so the old banner was removed rather than stacked.
        Host.runUntil(() -> unity.getChildAt(0) != first && Host.find(unity, "GDT banner ad") != null);
        assertEquals(1, unity.getChildCount());
        assertNotSame(first, unity.getChildAt(0));
    }

    @Test
    public void blocksTheConfigDoesNotKnowReportFailureToUnity() throws Exception {
        // Both ids are set before launch. The failed preloads send two OnShowAdFail with argument
        // null, then each tapped button adds one with argument 0.
        setMetaData("ga_reward_id", "GA_ID_9998");
        setMetaData("ga_interstitial_id", "GA_ID_9997");
        final int launched = UnityPlayer.MESSAGES.size();
        final AdTestActivity activity = launch();
        // the preloads of both blocks fail before any position is asked for
        Host.runUntil(() -> sentSince(launched, "OnShowAdFail", "null") == 2);

        final int sent = UnityPlayer.MESSAGES.size();
        tap(activity, "视屏");
        Host.runUntil(() -> sentSince(sent, "OnShowAdFail", "0") == 1);
        tap(activity, "插屏");
        Host.runUntil(() -> sentSince(sent, "OnShowAdFail", "0") == 2);
    }
}
