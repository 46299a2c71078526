/*
 * Tests the aggregation strategies' fallback and error rules for app "1001", which Host.startAdSdk
 * starts before each test. Video block 2005 must still load when its first block has no ad. Banner
 * block 9996, unknown to the config, must fail to load with CONFIG_ERROR and then report
 * SHOW_ERROR when shown. An interstitial shown without a load must report SHOW_ERROR at once.
 * Error codes are compared as ValretixAdsError ordinals, and each callback appends to events in
 * the order it fires.
 */
package com.valretix.core.strategy;

import android.app.Activity;
import android.widget.FrameLayout;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixBannerAd;
import com.valretix.ValretixInterstitialAd;
import com.valretix.ValretixVideoAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.banner.BannerStrategy;
import com.valretix.room_gdt.platform.interstitial.GDTInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StrategyRulesTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void initAdSdk() throws Exception {
        Host.startAdSdk("1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void videoFallsThroughToTheNextBlockWhenTheFirstHasNoAd() throws Exception {
        VideoAdStrategy.get().init(activity, "2005", new ValretixVideoAd.AdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                events.add("failed");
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
        // Waits only for the first outcome; the assertion then requires that outcome to be a load,
        // not a failure.
        Host.runUntil(() -> !events.isEmpty());

        assertEquals("[loaded]", events.toString());
        // The block counts as ready after the fallback load.
        assertEquals(true, VideoAdStrategy.get().isReady("2005"));
    }

    @Test
    public void aBannerBlockTheConfigDoesNotKnowFailsToLoadAndCannotShow() throws Exception {
        BannerStrategy.getInstance().load(new AdSlot.Builder().setBlockId("9996").build(), activity,
                new ValretixBannerAd.AdLoadListener() {
                    @Override
                    public void onAdLoaded(String blockId) {
                        events.add("loaded");
                    }

                    @Override
                    public void onAdLoadFailed(String blockId, int errCode, String errMsg) {
                        events.add("failed " + errCode);
                    }
                });
        Host.runUntil(() -> !events.isEmpty());
        // Show is attempted only after the load has failed, so both errors land in events in a
        // fixed order.
        BannerStrategy.getInstance().chooseAndShow("9996", new FrameLayout(activity), activity,
                new ValretixBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(String blockId) {
                    }

                    @Override
                    public void onAdDisplay(String blockId) {
                    }

                    @Override
                    public void onAdClose(String blockId) {
                    }

                    @Override
                    public void onAdError(String blockId, int code, String msg) {
                        events.add("show error " + code);
                    }
                });

        // Nothing waits after chooseAndShow, so its error must be reported synchronously.
        assertEquals("[failed " + ValretixAdsError.CONFIG_ERROR.ordinal() + ", show error "
                + ValretixAdsError.SHOW_ERROR.ordinal() + "]", events.toString());
    }

    @Test
    public void showingAnInterstitialThatIsNotReadyReportsAShowError() {
        InsertAdStrategy.get().showAd(activity, "9995", new ValretixInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDisplayed() {
            }

            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdError(int code, String msg) {
                events.add("show error " + code);
            }
        });

        // Also checked without waiting, so showAd reports the error within the call.
        assertEquals("[show error " + ValretixAdsError.SHOW_ERROR.ordinal() + "]", events.toString());

        // A fresh GDT adapter that never loaded anything. After a show, the test expects status
        // code 4 for block 2002.
        GDTInterstitial neverLoaded = new GDTInterstitial();
        neverLoaded.show(activity, "gdt_inter_1", "2002");
        assertEquals(4, neverLoaded.getStatusCode("2002"));
    }
}
