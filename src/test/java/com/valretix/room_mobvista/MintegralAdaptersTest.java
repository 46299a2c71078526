/*
 * Runs the Mintegral-routed blocks of app "1001": each test selects valretix-mobvista.json, starts
 * the SDK, builds an activity and initializes FeedAdStrategy with it, and the property is cleared
 * afterwards. loadFeed is shared by the two feed tests; one binds and clicks an ad, the other
 * expects block 2109 to fail. The banner test checks, at xhdpi, the pixel width of the placeholder
 * inside the Mintegral banner view.
 */
package com.valretix.room_mobvista;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.valretix.ValretixBannerAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.banner.BannerStrategy;
import com.valretix.core.strategy.FeedAdStrategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import testsupport.Host;

import static org.junit.Assert.assertEquals;

/**
 * The Mintegral adapters, with the console pointing the blocks at Mintegral (Mobvista).
 */
@RunWith(RobolectricTestRunner.class)
public class MintegralAdaptersTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void initAdSdk() throws Exception {
        System.setProperty("stubserver.valretix", "valretix-mobvista.json");
        Host.startAdSdk("1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedAdStrategy.getInstance().initialize(activity);
    }

    @After
    public void defaultConsole() {
        System.clearProperty("stubserver.valretix");
    }

    /**
     * Requests feed ads for one block and returns once ads have arrived or a failure message has
     * been recorded.
     */
    private void loadFeed(String blockId, final List<MGFeedData> loaded) throws Exception {
        FeedAdStrategy.getInstance().loadAd(new FeedAdParams(blockId, 1, 320, 180), new FeedAdLoadListener() {
            @Override
            public void onAdLoaded(List<MGFeedData> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onAdError(int code, String msg) {
                events.add("failed: " + msg);
            }
        });
        Host.runUntil(() -> !loaded.isEmpty() || !events.isEmpty());
    }

    @Test
    public void feedAdLoadsAndReportsShowAndClick() throws Exception {
        List<MGFeedData> loaded = new ArrayList<>();
        loadFeed("2103", loaded);
        MGFeedData ad = loaded.get(0);
        assertEquals("Mintegral native ad 1", ad.getTitle());

        FrameLayout item = new FrameLayout(activity);
        FrameLayout media = new FrameLayout(activity);
        View title = new View(activity);
        item.addView(title);
        item.addView(media);
        activity.setContentView(item);
        // Only the title is registered as clickable; the list of other views stays empty.
        List<View> clicks = new ArrayList<>();
        clicks.add(title);
        ad.registerView(item, media, clicks, new ArrayList<View>(), new com.valretix.openapi.MGFeedAd.FeedADInteractCallback() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onClick() {
                events.add("click");
            }
        });
        // Lets the show callback fire before the click, which fixes the order "show, click".
        Host.idle(100);
        title.performClick();
        Host.idle(100);
        assertEquals("[show, click]", events.toString());
    }

    @Test
    public void feedOfAUnitMintegralDoesNotServeFails() throws Exception {
        loadFeed("2109", new ArrayList<MGFeedData>());
        // The unit the console does not serve must fail with this exact message.
        assertEquals("[failed: No feed ad for block 2109]", events.toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerIsAsWideAsTheDefaultWidthInPixelsOnce() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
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
        Host.runUntil(() -> !events.isEmpty());
        // The banner is shown with no interaction listener.
        BannerStrategy.getInstance().chooseAndShow("2004", container, activity, null);
        Host.idle(100);

        View ad = Host.find(container, "Mintegral banner ad 1");
        // Climbs from the ad's text view until its grandparent is the MTGBannerView, so ad ends as
        // a direct child of the placeholder.
        while (!(ad.getParent().getParent() instanceof com.mintegral.msdk.out.MTGBannerView)) {
            ad = (View) ad.getParent();
        }
        // The placeholder is the view placed directly inside MTGBannerView, and its width is what
        // the test checks.
        View placeholder = (View) ad.getParent();
        assertEquals(640, placeholder.getLayoutParams().width);
    }
}
