/*
 * Uses the MGAds.creator() entry points for native, express, splash and interstitial ads on blocks
 * of app "1001". Each test loads an ad, shows it in area (the FrameLayout set as the activity's
 * content) and asserts the order of callbacks collected in events. Asynchronous steps wait with
 * Host.runUntil or a fixed Host.idle, and views are then located by their text with Host.find.
 */
package com.valretix.openapi;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.ads.api.NativeData;
import com.valretix.ads.widget.NativeAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import start.AppLauncher;
import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The aggregator's calls that the app does not make, as its library example makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class AggregatorLibraryTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    /**
     * Set as the content view, so ads added to it are inside the activity's window and reachable
     * from area by Host.find.
     */
    private FrameLayout area;

    @Before
    public void initAdSdk() throws Exception {
        Host.startAdSdk("1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        area = new FrameLayout(activity);
        activity.setContentView(area);
    }

    /**
     * Loaded ads go into the caller's list; failures go into events with their message, so tests
     * can tell which block failed.
     */
    private MGNativeAd.NativeAdLoadCallback nativeCallback(final List<NativeData> loaded) {
        return new MGNativeAd.NativeAdLoadCallback() {
            @Override
            public void onLoaded(List<NativeData> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onLoadFailed(int errCode, String message) {
                events.add("failed: " + message);
            }
        };
    }

    @Test
    public void nativeAdLoadsBindsAndReportsShowAndClick() throws Exception {
        List<NativeData> loaded = new ArrayList<>();
        MGAds.creator().nativeAdObtain(activity, new AdSlot.Builder().setBlockId("2101").build(),
                nativeCallback(loaded)).load();
        Host.runUntil(() -> !loaded.isEmpty());
        NativeData ad = loaded.get(0);
        assertEquals("GDT native ad 1", ad.getTitle());

        NativeAdContainer container = new NativeAdContainer(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        container.addView(title);
        TextView desc = new TextView(activity);
        desc.setText("the app's own line");
        container.addView(desc);
        area.addView(container);
        // Only the title is passed as a clickable view; the third argument is null.
        ad.bindAdToView(container, new ArrayList<>(Collections.singletonList(title)), null,
                new MGNativeAd.NativeAdInteractCallback() {
                    @Override
                    public void onShow() {
                        events.add("show");
                    }

                    @Override
                    public void onShowFailed(int code, String msg) {
                        events.add("show failed");
                    }

                    @Override
                    public void onClick() {
                        events.add("click");
                    }
                });
        // Gives the show callback time to fire before the click, which fixes the order "show,
        // click".
        Host.idle(100);
        title.performClick();
        Host.idle(100);
        assertEquals("[show, click]", events.toString());
        // Binding must keep the app's own views inside the container, not only the ad's.
        assertNotNull("every child of the container stays", Host.find(area, "the app's own line"));
    }

    @Test
    public void nativeAdOfAnUnknownOrEmptyBlockFails() throws Exception {
        MGAds.creator().nativeAdObtain(activity, new AdSlot.Builder().setBlockId("9999").build(),
                nativeCallback(new ArrayList<>())).load();
        // An empty block id takes a different failure path from an unknown one.
        MGAds.creator().nativeAdObtain(activity, new AdSlot.Builder().setBlockId("").build(),
                nativeCallback(new ArrayList<>())).load();
        Host.runUntil(() -> events.size() == 2);
        // Checked with contains because the two failures may arrive in either order.
        assertTrue(events.contains("failed: activity and blockId won'n be null"));
        assertTrue(events.contains("failed: No ad for block 9999"));
    }

    @Test
    public void expressAdRendersItsViewAndReportsItsShow() throws Exception {
        final List<ExpressNativeAdData> loaded = new ArrayList<>();
        MGAds.creator().expressAdObtain(activity, new AdSlot.Builder().setBlockId("2102").build(),
                new MGExpressAd.ExpressAdLoadCallback() {
                    @Override
                    public void onLoaded(List<ExpressNativeAdData> ads) {
                        loaded.addAll(ads);
                    }

                    @Override
                    public void onLoadFailed(int errCode, String errMsg) {
                        events.add("failed");
                    }
                }).load();
        Host.runUntil(() -> !loaded.isEmpty());
        final ExpressNativeAdData ad = loaded.get(0);
        // The listener is set before render(), so the render callback cannot be missed.
        ad.setNativeAdInteractionListener(new MGExpressAd.ExpressAdInteractCallback() {
            @Override
            public void onRender() {
                events.add("render");
                // The view is added to area only once it has rendered, so "show" follows "render".
                area.addView(ad.getExpressNativeAdView());
            }

            @Override
            public void onRenderFailed(int code, String message) {
                events.add("render failed");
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
            }

            @Override
            public void onShowFailed(int code, String msg) {
            }
        });
        ad.render();
        Host.runUntil(() -> events.contains("show"));
        assertEquals("[render, show]", events.toString());
        assertNotNull(Host.find(area, "GDT template ad 1"));
    }

    @Test
    public void splashInATemplateShowsTheAdThenCloses() throws Exception {
        // A null is passed as the fourth argument, and loadAndShow both loads and shows.
        MGAds.creator().splashObtain(activity, "2006", area, null, new MGSplashAd.SplashCallback() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorMsg);
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }).loadAndShow();
        Host.runUntil(() -> !events.isEmpty());
        assertEquals("[show]", events.toString());
        // The splash is drawn as a WebView inside a FrameLayout that is area's first child; the
        // page text doubles as the failure message.
        WebView page = (WebView) ((FrameLayout) area.getChildAt(0)).getChildAt(0);
        assertTrue(AppLauncher.pageText(page), AppLauncher.pageText(page).contains("GDT native ad 1"));

        // Six seconds with no skip or click must end with a close callback.
        Host.idle(6000);
        assertEquals("[show, close]", events.toString());
    }

    @Test
    public void interstitialInATemplateShowsTheAdAndCloses() throws Exception {
        // A one-element array lets the callback reach the ad, which is assigned only after
        // interstitialObtain returns.
        final MGInterstitialAd[] ad = new MGInterstitialAd[1];
        ad[0] = MGAds.creator().interstitialObtain(activity, "2007", new MGInterstitialAd.InterstitialCallback() {
            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onLoaded() {
                // Shows as soon as loading succeeds, so the first event recorded is "show".
                ad[0].show();
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                events.add("failed " + msg);
            }

            @Override
            public void onShowFailed(int code, String msg) {
                events.add("show failed " + msg);
            }
        });
        ad[0].load();
        Host.runUntil(() -> !events.isEmpty());
        assertEquals("[show]", events.toString());

        // The close control is found by its text inside area and clicked to dismiss the ad.
        Host.find(area, "close").performClick();
        Host.idle(100);
        assertEquals("[show, close]", events.toString());
    }
}
