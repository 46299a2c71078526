/*
 * Stand-in for the Oneway ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import stubnet.AdNetwork;

/**
 * The rewarded ad of the app key configured: after init it caches an ad and says it is ready, and
 * after each show it caches the next. A video plays 3 seconds, then can be closed as completed.
 */
public class OWRewardedAd {
    private static final long PLAY_MILLIS = 3000;
    private static OWRewardedAdListener sListener;
    private static boolean sReady;

    public static void init(Activity activity, OWRewardedAdListener listener) {
        sListener = listener;
        cache();
    }

    private static void cache() {
        AdNetwork.post(() -> {
            if (AdNetwork.serves("Oneway", OnewaySdk.sAppKey, "rewarded")) {
                sReady = true;
                sListener.onAdReady();
            } else {
                sListener.onSdkError(OnewaySdkError.NO_AD, "no ad for app key " + OnewaySdk.sAppKey);
            }
        });
    }

    public static boolean isReady() {
        return sReady;
    }

    public static void show(Activity activity, String tag) {
        if (!sReady) {
            AdNetwork.post(() -> sListener.onSdkError(OnewaySdkError.SHOW_ERROR, "not ready"));
            return;
        }
        sReady = false;
        FrameLayout video = AdNetwork.placeholder(activity, "Oneway reward video", 0xFF3E2723,
                v -> sListener.onAdClick(tag), null);
        Dialog dialog = AdNetwork.showFullScreen(activity, video);
        AdNetwork.post(() -> sListener.onAdShow(tag));
        AdNetwork.postDelayed(() -> AdNetwork.addClose(video, v -> {
            dialog.dismiss();
            sListener.onAdClose(tag, OnewayAdCloseType.COMPLETED);
            sListener.onAdFinish(tag, OnewayAdCloseType.COMPLETED, "");
            cache();
        }), PLAY_MILLIS);
    }
}
