/*
 * Stand-in for the Kuaishou ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.kwad.sdk.export.i;

import android.content.Context;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.List;

import stubnet.AdNetwork;

/**
 * Loads ads for a scene (a numeric placement); each load answers asynchronously, with an error
 * when the app has no such placement.
 */
public class IAdRequestManager {
    /** Kuaishou's code for a placement that has no ad. */
    static final int NO_AD = 40003;
    private final Context mContext;
    private final String mAppId;

    public IAdRequestManager(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    private boolean serves(AdScene scene) {
        return AdNetwork.serves("Kuaishou", mAppId, String.valueOf(scene.posId));
    }

    public void loadRewardVideoAd(final AdScene scene, final RewardVideoAdListener listener) {
        AdNetwork.post(() -> {
            if (!serves(scene)) {
                listener.onError(NO_AD, "no ad for scene " + scene.posId);
                return;
            }
            List<KsRewardVideoAd> ads = new ArrayList<>();
            ads.add(new KsRewardVideoAd());
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadFeedAd(final AdScene scene, final FeedAdListener listener) {
        AdNetwork.post(() -> {
            if (!serves(scene)) {
                listener.onError(NO_AD, "no ad for scene " + scene.posId);
                return;
            }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 1; i <= Math.max(1, scene.adNum); i++) {
                ads.add(new KsFeedAd(i));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadNativeAd(final AdScene scene, final NativeAdListener listener) {
        AdNetwork.post(() -> {
            if (!serves(scene)) {
                listener.onError(NO_AD, "no ad for scene " + scene.posId);
                return;
            }
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 1; i <= Math.max(1, scene.adNum); i++) {
                ads.add(new KsNativeAd(mContext, scene.posId, i));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }
}
