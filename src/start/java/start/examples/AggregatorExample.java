/*
 * Library example of the ad aggregator com.valretix, for the calls the app itself does not make:
 * a self-rendered native ad, a template (express) ad, a feed ad, a splash and an interstitial shown in a
 * downloaded HTML template, and a block the config does not know. Each button makes one call and
 * the status line says what came back. Run it with the start command:
 *   -Dstart="start.examples.AggregatorExample native template"
 */
package start.examples;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.ads.api.NativeData;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.MGSplashAd;
import com.valretix.platform.core.InitCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds a test screen for an ad SDK with a status line, six buttons and an ad area below them.
 * onCreate starts SDK init, and its callbacks write to the status line. Each button then asks the
 * shared creator from MGAds for one ad type and loads or shows it. Every path that puts an ad into
 * adArea clears it first, so the area holds at most one ad at a time. Every callback reports
 * through say, which overwrites the single status line.
 */
public class AggregatorExample extends Activity {
    /**
     * Single status line. say replaces its text, so only the latest result stays visible.
     */
    private TextView status;
    /**
     * Holds the ad views. It is also the container the splash is given to render into.
     */
    private FrameLayout adArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        layout.addView(status);
        // Uses the same method as the unknown-block button. Only the block id differs, so the two
        // show the success and the failure callback side by side.
        button(layout, "native", v -> loadNative("2101"));
        button(layout, "template", v -> loadTemplate());
        button(layout, "feed", v -> loadFeed());
        button(layout, "splash template", v -> showSplash());
        button(layout, "interstitial template", v -> showInterstitial());
        button(layout, "unknown block", v -> loadNative("9999"));
        adArea = new FrameLayout(this);
        // Added last with MATCH_PARENT, so the ad area takes the room left under the buttons.
        layout.addView(adArea, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(layout);
        say("initialising");
        // Init is started only after setContentView, so the status view exists when the callbacks
        // call say.
        ValreTixAdSDK.init(this, "1001", new InitCallback() {
            @Override
            public void success() {
                say("ready");
            }

            @Override
            public void fail(Throwable throwable) {
                say("init failed: " + throwable.getMessage());
            }
        });
    }

    private void button(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private void say(String text) {
        status.setText(text);
    }

    /**
     * Requests native ads for the given block. On success it draws the ad itself as a title above
     * a 320 by 180 image inside a NativeAdContainer, then binds it so the SDK can report show and
     * click.
     */
    private void loadNative(String blockId) {
        // Nothing is requested until load() is called on the loader at the end of this chain.
        MGAds.creator().nativeAdObtain(this, new AdSlot.Builder().setBlockId(blockId).build(),
                new MGNativeAd.NativeAdLoadCallback() {
                    @Override
                    public void onLoaded(List<NativeData> ads) {
                        // Only the first ad of the list is used.
                        NativeData ad = ads.get(0);
                        NativeAdContainer container = new NativeAdContainer(AggregatorExample.this);
                        LinearLayout view = new LinearLayout(AggregatorExample.this);
                        view.setOrientation(LinearLayout.VERTICAL);
                        TextView title = new TextView(AggregatorExample.this);
                        title.setText(ad.getTitle());
                        ImageView image = new ImageView(AggregatorExample.this);
                        // The image URL is read as a local file: the file: prefix is stripped and
                        // the rest is decoded as a path. decodeFile returns null when that fails,
                        // which leaves the image empty.
                        image.setImageBitmap(BitmapFactory.decodeFile(ad.getImageUrl().replace("file:", "")));
                        view.addView(title);
                        view.addView(image, 320, 180);
                        container.addView(view);
                        // Clearing first keeps a single ad in the area when buttons are pressed
                        // repeatedly.
                        adArea.removeAllViews();
                        adArea.addView(container);
                        say("native loaded: " + ad.getTitle() + ", " + ad.getDescription());
                        // singletonList is immutable, so the clickable list is copied into an
                        // ArrayList to pass a modifiable list. The title is its only view; the
                        // image goes in the second list.
                        List<View> clicks = new ArrayList<>(Collections.<View>singletonList(title));
                        // Binding happens after the container is attached to adArea. The callbacks
                        // report show, show failure and click by the ad's title.
                        ad.bindAdToView(container, clicks, Collections.<View>singletonList(image),
                                new MGNativeAd.NativeAdInteractCallback() {
                                    @Override
                                    public void onShow() {
                                        say("native shown: " + ad.getTitle());
                                    }

                                    @Override
                                    public void onShowFailed(int code, String msg) {
                                        say("native show failed: " + msg);
                                    }

                                    @Override
                                    public void onClick() {
                                        say("native clicked: " + ad.getTitle());
                                    }
                                });
                    }

                    @Override
                    public void onLoadFailed(int errCode, String message) {
                        say("native load failed: " + message);
                    }
                }).load();
    }

    /**
     * Requests a template ad for block 2102 sized to the screen width in pixels and 360 high. The
     * SDK supplies the finished view, so the app only places it and calls render.
     */
    private void loadTemplate() {
        MGAds.creator().expressAdObtain(this, new AdSlot.Builder().setBlockId("2102")
                        .setAdSize(new AdSlot.ADSize(getResources().getDisplayMetrics().widthPixels, 360)).build(),
                new MGExpressAd.ExpressAdLoadCallback() {
                    @Override
                    public void onLoaded(List<ExpressNativeAdData> ads) {
                        ExpressNativeAdData ad = ads.get(0);
                        // The listener is set before the view is added and render is called, so
                        // the render result and the later show, click and close reach the status
                        // line.
                        ad.setNativeAdInteractionListener(new MGExpressAd.ExpressAdInteractCallback() {
                            @Override
                            public void onRender() {
                                say("template rendered");
                            }

                            @Override
                            public void onRenderFailed(int code, String message) {
                                say("template render failed: " + message);
                            }

                            @Override
                            public void onShow() {
                                say("template shown");
                            }

                            @Override
                            public void onClose() {
                                say("template closed");
                            }

                            @Override
                            public void onClick() {
                                say("template clicked");
                            }

                            @Override
                            public void onShowFailed(int code, String msg) {
                                say("template show failed: " + msg);
                            }
                        });
                        adArea.removeAllViews();
                        adArea.addView(ad.getExpressNativeAdView());
                        // render comes last, after the SDK's view is attached to adArea.
                        ad.render();
                    }

                    @Override
                    public void onLoadFailed(int errCode, String errMsg) {
                        say("template load failed: " + errMsg);
                    }
                }).load();
    }

    private void loadFeed() {
        // FeedAdParams carry the block id and 320 by 180, the same size as the media frame made
        // below.
        MGAds.creator().feedAdObtain(this, new FeedAdParams("2103", 1, 320, 180), new MGFeedAd.FeedADLoadCallback() {
            @Override
            public void onLoaded(List<MGFeedData> ads) {
                MGFeedData ad = ads.get(0);
                LinearLayout item = new LinearLayout(AggregatorExample.this);
                item.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(AggregatorExample.this);
                title.setText("feed: " + ad.getTitle());
                // Empty frame passed to registerView as its second argument, sized 320 by 180 as
                // in the params.
                FrameLayout media = new FrameLayout(AggregatorExample.this);
                item.addView(title);
                item.addView(media, 320, 180);
                adArea.removeAllViews();
                adArea.addView(item);
                // Registers the whole item, the media frame, a list holding only the title and an
                // empty fourth list. The callbacks report show and click by title.
                ad.registerView(item, media, Collections.<View>singletonList(title), new ArrayList<View>(),
                        new MGFeedAd.FeedADInteractCallback() {
                            @Override
                            public void onShow() {
                                say("feed shown: " + ad.getTitle());
                            }

                            @Override
                            public void onClick() {
                                say("feed clicked: " + ad.getTitle());
                            }
                        });
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                say("feed load failed: " + msg);
            }
        }).load();
    }

    /**
     * The area is cleared before the request because the splash gets adArea as its container.
     * onClose clears it again so nothing is left behind.
     */
    private void showSplash() {
        adArea.removeAllViews();
        // Uses block 2006, with null as the fourth argument. loadAndShow does both steps in one
        // call, so there is no separate show.
        MGAds.creator().splashObtain(this, "2006", adArea, null, new MGSplashAd.SplashCallback() {
            @Override
            public void onShow() {
                say("splash template shown");
            }

            @Override
            public void onClick() {
                say("splash template clicked");
            }

            @Override
            public void onSkip() {
                say("splash template skipped");
            }

            @Override
            public void onClose() {
                adArea.removeAllViews();
                say("splash template closed");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                say("splash template failed: " + errorMsg);
            }

            // onReady and onTick are left empty, so the status changes only on show, click, skip,
            // close and failure.
            @Override
            public void onReady() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }).loadAndShow();
    }

    private void showInterstitial() {
        // A one-element array holds the ad because the callback must call show on the object that
        // interstitialObtain returns. A local assigned from that call could not be captured by the
        // anonymous class it is passed to.
        final MGInterstitialAd[] ad = new MGInterstitialAd[1];
        ad[0] = MGAds.creator().interstitialObtain(this, "2007", new MGInterstitialAd.InterstitialCallback() {
            @Override
            public void onClick() {
                say("interstitial template clicked");
            }

            @Override
            public void onClose() {
                say("interstitial template closed");
            }

            @Override
            public void onShow() {
                say("interstitial template shown");
            }

            @Override
            public void onLoaded() {
                // The ad is shown as soon as it loads, so the button acts as load-and-show.
                ad[0].show();
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                say("interstitial template failed: " + msg);
            }

            @Override
            public void onShowFailed(int code, String msg) {
                say("interstitial template show failed: " + msg);
            }
        });
        // load is called only after ad[0] is assigned, so onLoaded from this load finds the object
        // set.
        ad[0].load();
    }
}
