package com.valretix.room_sigmob;

import android.app.Activity;

import com.valretix.ValretixInterstitialAd;
import com.valretix.core.strategy.InsertAdStrategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The Sigmob interstitials, with the console pointing the blocks at Sigmob.
 */
@RunWith(RobolectricTestRunner.class)
public class SigmobAdaptersTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void initAdSdk() throws Exception {
        System.setProperty("stubserver.valretix", "valretix-sigmob.json");
        Host.startAdSdk("1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void defaultConsole() {
        System.clearProperty("stubserver.valretix");
    }

    /**
     * word is the text the shown ad must carry. It is checked only after the close view appears,
     * so it tells which Sigmob format served the block.
     */
    private void loadAndShow(String blockId, final String word) throws Exception {
        InsertAdStrategy.get().init(activity, blockId, new ValretixInterstitialAd.AdLoadListener() {
            @Override
            public void onAdLoaded(String id) {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(String id, int code, String msg) {
                events.add("failed " + msg);
            }
        });
        // Goes on at the first load callback even if it is a failure; a failure then shows up in
        // the final event list, not here.
        Host.runUntil(() -> !events.isEmpty());
        InsertAdStrategy.get().showAd(activity, blockId, new ValretixInterstitialAd.AdInteractionListener() {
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
        Host.runUntil(() -> Host.find(activity.getWindow().getDecorView(), "close") != null);
        assertNotNull(Host.find(activity.getWindow().getDecorView(), word));
        // Lets queued main-looper work run for 100 ms before the close click. It runs again after
        // the click, so the dismissal callback lands before the caller asserts.
        Host.idle(100);
        Host.find(activity.getWindow().getDecorView(), "close").performClick();
        Host.idle(100);
    }

    @Test
    public void fullScreenInterstitialTellsThatItIsReadyThenShows() throws Exception {
        loadAndShow("2002", "Sigmob full screen video");
        assertEquals("[loaded, show, close]", events.toString());
    }

    @Test
    public void rewardedVideoInterstitialSharesThePlayerAndShows() throws Exception {
        loadAndShow("2010", "Sigmob reward video");
        assertEquals("[loaded, show, close]", events.toString());
    }
}
