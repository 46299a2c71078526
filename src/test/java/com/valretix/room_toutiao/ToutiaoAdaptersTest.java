package com.valretix.room_toutiao;

import android.app.Activity;
import android.widget.FrameLayout;

import com.valretix.ValretixBannerAd;
import com.valretix.ValretixInterstitialAd;
import com.valretix.ValretixVideoAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.banner.BannerStrategy;
import com.valretix.core.strategy.InsertAdStrategy;
import com.valretix.core.strategy.VideoAdStrategy;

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
import static org.junit.Assert.assertNull;

/**
 * The Toutiao adapters, with the console pointing the blocks at Toutiao.
 */
@RunWith(RobolectricTestRunner.class)
public class ToutiaoAdaptersTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void initAdSdk() throws Exception {
        System.setProperty("stubserver.valretix", "valretix-toutiao.json");
        Host.startAdSdk("1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void defaultConsole() {
        System.clearProperty("stubserver.valretix");
    }

    @Test
    public void nativeInterstitialShowsItsPageAndCloses() throws Exception {
        InsertAdStrategy.get().init(activity, "2007", new ValretixInterstitialAd.AdLoadListener() {
            @Override
            public void onAdLoaded(String blockId) {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(String blockId, int code, String msg) {
                events.add("failed " + msg);
            }
        });
        // Any first load callback lets the test go on; a failed load leaves its message in events
        // and breaks the final comparison.
        Host.runUntil(() -> !events.isEmpty());
        InsertAdStrategy.get().showAd(activity, "2007", new ValretixInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                events.add("click");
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
        // Gives the interstitial 100 ms of looper time to put its page on screen before the ad
        // text is looked up.
        Host.idle(100);
        assertNotNull(Host.find(activity.getWindow().getDecorView(), "Toutiao native ad 1"));

        // Clicking the ad text before close puts click between show and close in the event list.
        Host.find(activity.getWindow().getDecorView(), "Toutiao native ad 1").performClick();
        Host.find(activity.getWindow().getDecorView(), "close").performClick();
        Host.idle(100);
        assertEquals("[loaded, show, click, close]", events.toString());
        // After the dismissal the page is gone or hidden, since find skips views that are not
        // shown.
        assertNull(Host.find(activity.getWindow().getDecorView(), "Toutiao native ad 1"));
    }

    @Test
    public void bannerSlidesAtTheConsoleIntervalKeptToAtLeastFiveSeconds() throws Exception {
        // The container is made the content view so that it is attached and shown; otherwise find
        // would never reach the banner inside it.
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BannerStrategy.getInstance().load(new AdSlot.Builder().setBlockId("2008").build(), activity,
                new ValretixBannerAd.AdLoadListener() {
                    @Override
                    public void onAdLoaded(String blockId) {
                        events.add("loaded");
                    }

                    @Override
                    public void onAdLoadFailed(String blockId, int errCode, String errMsg) {
                        events.add("failed");
                    }
                });
        Host.runUntil(() -> !events.isEmpty());
        BannerStrategy.getInstance().chooseAndShow("2008", container, activity, null);
        Host.idle(100);
        assertNotNull(Host.find(container, "Toutiao banner ad 1"));

        // Times are counted from chooseAndShow. At 100 ms ad 1 shows, at 4900 ms it still shows,
        // and at 5100 ms ad 2 shows, so the slide falls between 4.9 and 5.1 seconds.
        Host.idle(4800);
        assertNotNull(Host.find(container, "Toutiao banner ad 1"));
        Host.idle(200);
        assertNotNull(Host.find(container, "Toutiao banner ad 2"));
    }

    @Test
    public void aCodeToutiaoDoesNotServeFailsTheVideoLoad() throws Exception {
        // Block 2009 fails to load under Toutiao as it does under QYS. Only load results are
        // recorded, so a success would show up as loaded.
        VideoAdStrategy.get().init(activity, "2009", new ValretixVideoAd.AdListener() {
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
            }

            @Override
            public void onAdClicked(String blockId) {
            }

            @Override
            public void onAdDismissed(String blockId, boolean isCompletePlay) {
            }

            @Override
            public void onAdError(String blockId, int code, String msg) {
            }
        });
        Host.runUntil(() -> !events.isEmpty());
        assertEquals("[failed: No video ad for block 2009]", events.toString());
    }
}
