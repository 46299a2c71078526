/*
 * Runs the Kuaishou-routed blocks of app "1001": the system property selects
 * valretix-kuaishou.json before Host.startAdSdk, and the @After method clears it again. The
 * template test loads block 2102 through ExpressNativeAdStrategy, renders it, attaches it and
 * clicks its text. The feed test drives KuaiShouFeed directly for two ads and checks that each ad
 * reports only through its own callback. The video test expects scene 2009 to fail with a fixed
 * message.
 */
package com.valretix.room_kuaishou;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valretix.ValretixVideoAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.bean.AdRequest;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.ExpressNativeAdStrategy;
import com.valretix.core.strategy.VideoAdStrategy;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.MGFeedAd;
import com.valretix.room_kuaishou.platform.feed.KuaiShouFeed;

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

/**
 * The Kuaishou adapters, with the console pointing the blocks at Kuaishou.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaishouAdaptersTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void initAdSdk() throws Exception {
        // Must be in place before startAdSdk fetches the console data.
        System.setProperty("stubserver.valretix", "valretix-kuaishou.json");
        Host.startAdSdk("1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void defaultConsole() {
        System.clearProperty("stubserver.valretix");
    }

    @Test
    public void templateAdShowsItsFeedViewAndReportsShowAndClick() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The strategy is initialized and the looper idled before the ad is requested.
        ExpressNativeAdStrategy.getInstance().initialize();
        Host.idle(100);
        final List<ExpressNativeAdData> loaded = new ArrayList<>();
        ExpressNativeAdStrategy.getInstance().loadAd(activity, new AdSlot.Builder().setBlockId("2102")
                .setAdSize(new AdSlot.ADSize(320, 200)).build(), (AdEvent event) -> {
            // Type 1 is the success event, and its first extra holds the loaded ads.
            if (event.getType() == 1) {
                loaded.addAll((List<ExpressNativeAdData>) event.getExtras()[0]);
            } else {
                events.add("failed");
            }
        });
        // Waits for either outcome; after a failure, loaded.get(0) throws and fails the test.
        Host.runUntil(() -> !loaded.isEmpty() || !events.isEmpty());
        ExpressNativeAdData ad = loaded.get(0);
        ad.setNativeAdInteractionListener(new MGExpressAd.ExpressAdInteractCallback() {
            @Override
            public void onRender() {
                events.add("render");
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
        // Render first, then attach the view after an idle, then idle again so the show callback
        // can fire.
        ad.render();
        Host.idle(100);
        container.addView(ad.getExpressNativeAdView());
        Host.idle(100);
        // The click goes to the view showing the ad's text inside the container.
        Host.find(container, "Kuaishou template ad 1").performClick();

        // "render" may also appear in events, so "show" is checked with contains and only the
        // click must come last.
        assertEquals(true, events.contains("show"));
        assertEquals("click", events.get(events.size() - 1));
    }

    @Test
    public void twoFeedAdsEachTellTheirOwnCallback() throws Exception {
        // The adapter is used without the strategy, so setup receives the platform name, app key
        // and block id directly.
        KuaiShouFeed feed = new KuaiShouFeed();
        feed.setup("Kuaishou", "ks_app_1", "90002", "");
        final List<MGFeedData> loaded = new ArrayList<>();
        feed.preload(activity, new AdRequest("2103", new FeedAdParams("2103", 2, 320, 180)), new FeedAdLoadListener() {
            @Override
            public void onAdLoaded(List<MGFeedData> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onAdError(int code, String msg) {
                events.add("failed");
            }
        });
        // Waits until both ads have arrived or an error has been recorded.
        Host.runUntil(() -> loaded.size() == 2 || !events.isEmpty());
        LinearLayout list = new LinearLayout(activity);
        activity.setContentView(list);
        List<FrameLayout> media = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Captured for each iteration, so every callback labels its events with its own ad.
            final String name = "ad" + (i + 1);
            FrameLayout item = new FrameLayout(activity);
            // The media frames are kept so the first one can be clicked after the loop.
            media.add(new FrameLayout(activity));
            item.addView(media.get(i));
            list.addView(item);
            loaded.get(i).registerView(item, media.get(i), new ArrayList<View>(), new ArrayList<View>(),
                    new MGFeedAd.FeedADInteractCallback() {
                        @Override
                        public void onShow() {
                            events.add(name + " show");
                        }

                        @Override
                        public void onClick() {
                            events.add(name + " click");
                        }
                    });
        }
        // Both ads are attached by now; idling lets each report its show.
        Host.idle(100);
        media.get(0).performClick();
        // Only ad1's callback may see the click, and it comes after both shows.
        assertEquals("[ad1 show, ad2 show, ad1 click]", events.toString());
    }

    @Test
    public void aSceneKuaishouDoesNotServeFailsTheVideoLoad() throws Exception {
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
        // Waits for the first callback, which must be the failure message for block 2009.
        Host.runUntil(() -> !events.isEmpty());
        assertEquals("[failed: No video ad for block 2009]", events.toString());
    }
}
