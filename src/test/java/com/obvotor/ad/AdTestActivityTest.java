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

import static org.junit.Assert.assertArrayEquals;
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

    private static String[] lastUnityMessage() {
        return UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1);
    }

    private void setMetaData(String key, String value) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    @Test
    public void rewardVideoPlaysToTheEndAndRewardsPositionZero() throws Exception {
        final AdTestActivity activity = launch();
        Host.runUntil(() -> VideoAdStrategy.get().isReady("2003"));

        tap(activity, "视屏");
        Host.runUntil(() -> Host.find(activity.getWindow().getDecorView(), "GDT reward video") != null);
        tap(activity, "视屏");
        assertEquals("广告正在加载中，请不要频繁操作。。", ShadowToast.getTextOfLatestToast());
        Host.runUntil(() -> Host.find(activity.getWindow().getDecorView(), "close") != null);
        int sent = UnityPlayer.MESSAGES.size();
        tap(activity, "close");
        Host.idle(100);

        assertEquals(sent + 1, UnityPlayer.MESSAGES.size());
        assertArrayEquals(new String[]{"GameCallback", "OnShowAdSuccess", "0"}, lastUnityMessage());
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
        Host.runUntil(() -> Host.find(unity, "GDT banner ad") != null);
        View first = unity.getChildAt(0);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) first.getLayoutParams()).gravity);

        tap(activity, "banner");
        Host.runUntil(() -> unity.getChildAt(0) != first && Host.find(unity, "GDT banner ad") != null);
        assertEquals(1, unity.getChildCount());
        assertNotSame(first, unity.getChildAt(0));
    }

    @Test
    public void blocksTheConfigDoesNotKnowReportFailureToUnity() throws Exception {
        setMetaData("ga_reward_id", "GA_ID_9998");
        setMetaData("ga_interstitial_id", "GA_ID_9997");
        final AdTestActivity activity = launch();
        Host.idle(1000);

        final int sent = UnityPlayer.MESSAGES.size();
        tap(activity, "视屏");
        Host.runUntil(() -> UnityPlayer.MESSAGES.size() > sent);
        assertArrayEquals(new String[]{"GameCallback", "OnShowAdFail", "0"}, lastUnityMessage());

        tap(activity, "插屏");
        Host.runUntil(() -> UnityPlayer.MESSAGES.size() > sent + 1);
        assertArrayEquals(new String[]{"GameCallback", "OnShowAdFail", "0"}, lastUnityMessage());
    }
}
