/*
 * Runs the Baidu-routed blocks of app "1001": the system property selects valretix-baidu.json
 * before Host.startAdSdk, and the @After method clears it so later tests get the default console.
 * One test loads banner 2004, shows it in container, clicks its close text and expects the banner
 * to be gone. The other initializes ExpressNativeAdStrategy, loads template block 2102 through an
 * AdEvent callback, then renders the ad and clicks it, expecting show before click.
 */
package com.valretix.room_baidu;

import android.app.Activity;
import android.widget.FrameLayout;

import com.valretix.ValretixBannerAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.banner.BannerStrategy;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.ExpressNativeAdStrategy;
import com.valretix.openapi.MGExpressAd;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Baidu adapters, with the console pointing the blocks at Baidu.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdaptersTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void initAdSdk() throws Exception {
        // Must be set before startAdSdk, which is the call that fetches the console data.
        System.setProperty("stubserver.valretix", "valretix-baidu.json");
        Host.startAdSdk("1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void defaultConsole() {
        System.clearProperty("stubserver.valretix");
    }

    @Test
    public void bannerShowsWithACloseButtonThatClosesIt() throws Exception {
        BannerStrategy.getInstance().load(new AdSlot.Builder().setBlockId("2004").build(), activity,
                new ValretixBannerAd.AdLoadListener() {
                    @Override
                    public void onAdLoaded(String blockId) {
                        events.add("loaded");
                    }

                    @Override
                    public void onAdLoadFailed(String blockId, int errCode, String errMsg) {
                        events.add("failed " + errMsg);
                    }
                });
        // Waits for the load outcome; the assertions later require that first event to be
        // "loaded".
        Host.runUntil(() -> !events.isEmpty());
        BannerStrategy.getInstance().chooseAndShow("2004", container, activity, new ValretixBannerAd.AdInteractionListener() {
            @Override
            public void onAdClicked(String blockId) {
            }

            @Override
            public void onAdDisplay(String blockId) {
                events.add("show");
            }

            @Override
            public void onAdClose(String blockId) {
                events.add("close");
            }

            @Override
            public void onAdError(String blockId, int code, String msg) {
                events.add("error " + msg);
            }
        });
        // Lets the banner be attached and laid out before its close text is searched for.
        Host.idle(100);
        Host.find(container, "close").performClick();

        assertEquals("loaded", events.get(0));
        assertTrue(events.contains("show"));
        // The close must be the last event, after "show".
        assertEquals("close", events.get(events.size() - 1));
        // Closing removes the banner view from the container.
        assertNull(Host.find(container, "Baidu banner ad"));
    }

    @Test
    public void templateAdIsDrawnByTheSdkAndReportsShowAndClick() throws Exception {
        // The strategy is initialized and the looper idled before loadAd is called.
        ExpressNativeAdStrategy.getInstance().initialize();
        Host.idle(100);
        final List<ExpressNativeAdData> loaded = new ArrayList<>();
        ExpressNativeAdStrategy.getInstance().loadAd(activity, new AdSlot.Builder().setBlockId("2102")
                .setAdSize(new AdSlot.ADSize(320, 200)).build(), (AdEvent event) -> {
            // A type of 1 is treated as success, and its first extra as the list of ads; any other
            // type counts as a failure.
            if (event.getType() == 1) {
                loaded.addAll((List<ExpressNativeAdData>) event.getExtras()[0]);
            } else {
                events.add("failed");
            }
        });
        // Returns on success or failure; after a failure, loaded.get(0) below throws and fails the
        // test.
        Host.runUntil(() -> !loaded.isEmpty() || !events.isEmpty());
        ExpressNativeAdData ad = loaded.get(0);
        ad.setNativeAdInteractionListener(new MGExpressAd.ExpressAdInteractCallback() {
            @Override
            public void onRender() {
            }

            @Override
            public void onRenderFailed(int code, String message) {
            }

            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onClick() {
                events.add("click");
            }

            @Override
            public void onShowFailed(int code, String msg) {
            }
        });
        // Here the view is attached before render(), unlike the Kuaishou test, which renders
        // first.
        container.addView(ad.getExpressNativeAdView());
        ad.render();
        Host.idle(100);
        // The click goes to the whole template view, not to a child.
        ad.getExpressNativeAdView().performClick();

        assertEquals("[show, click]", events.toString());
    }
}
