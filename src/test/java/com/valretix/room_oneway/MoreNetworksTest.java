package com.valretix.room_oneway;

import android.app.Activity;

import com.valretix.ValretixInterstitialAd;
import com.valretix.ValretixVideoAd;
import com.valretix.core.strategy.InsertAdStrategy;
import com.valretix.core.strategy.VideoAdStrategy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Host;

import static org.junit.Assert.assertEquals;

/**
 * The Oneway, QYS and XinYi adapters, each with the console pointing the blocks at it.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreNetworksTest {
    /**
     * Listeners fill this in callback order; JUnit 4 builds a new test instance for every test
     * method, so no test sees another's events.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private void console(String file) throws Exception {
        System.setProperty("stubserver.valretix", file);
        Host.startAdSdk("1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void defaultConsole() {
        // Cleared after each test so that a later test that sets no console file does not inherit
        // this one.
        System.clearProperty("stubserver.valretix");
    }

    private ValretixVideoAd.AdListener videoListener() {
        return new ValretixVideoAd.AdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                events.add("failed: " + msg);
            }

            @Override
            public void onAdDisplayed(String blockId) {
                events.add("show");
            }

            @Override
            public void onAdClicked(String blockId) {
            }

            @Override
            public void onAdDismissed(String blockId, boolean isCompletePlay) {
                events.add("close " + isCompletePlay);
            }

            @Override
            public void onAdError(String blockId, int code, String msg) {
                events.add("error " + msg);
            }
        };
    }

    @Test
    public void onewayVideoIsReadyAgainAfterItsShow() throws Exception {
        console("valretix-oneway.json");
        VideoAdStrategy.get().init(activity, "2003", videoListener());
        Host.runUntil(() -> events.contains("loaded"));
        VideoAdStrategy.get().show(activity, "2003");
        // Waits for a shown view with the text close, in the activity's window or in any showing
        // dialog, before clicking it.
        Host.runUntil(() -> Host.find(activity.getWindow().getDecorView(), "close") != null);
        Host.find(activity.getWindow().getDecorView(), "close").performClick();
        Host.idle(100);
        // The second loaded comes after the close, so the strategy loads a new ad for the block
        // once the first is dismissed; isReady then confirms it.
        assertEquals("[loaded, show, close true, loaded]", events.toString());
        assertEquals(true, VideoAdStrategy.get().isReady("2003"));
    }

    @Test
    public void qysVideoOfAnAdsIdQysDoesNotServeFails() throws Exception {
        console("valretix-qys.json");
        VideoAdStrategy.get().init(activity, "2009", videoListener());
        Host.runUntil(() -> !events.isEmpty());
        assertEquals("[failed: No video ad for block 2009]", events.toString());
    }

    @Test
    public void xinYiInterstitialShowsItselfOverTheActivityAndCloses() throws Exception {
        console("valretix-xinyi.json");
        InsertAdStrategy.get().init(activity, "2002", new ValretixInterstitialAd.AdLoadListener() {
            @Override
            public void onAdLoaded(String blockId) {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(String blockId, int code, String msg) {
                events.add("failed " + msg);
            }
        });
        Host.runUntil(() -> !events.isEmpty());
        InsertAdStrategy.get().showAd(activity, "2002", new ValretixInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDisplayed() {
                events.add("show");
            }

            @Override
            public void onAdDismissed() {
                events.add("close");
            }

            @Override
            public void onAdError(int code, String msg) {
                events.add("error " + msg);
            }
        });
        // Only 100 ms of looper time are given for the close view to appear; if it has not, find
        // returns null.
        Host.idle(100);
        Host.find(activity.getWindow().getDecorView(), "close").performClick();
        Host.idle(100);
        assertEquals("[loaded, show, close]", events.toString());
    }
}
