/*
 * Adapts the ad SDK's non-template banner (TTBannerAd) to BaseBannerPlatform. load checks the
 * keys, reports event 03 and code 10, then on the UI thread gets the shared manager and requests
 * one banner; its load callback stores the ad and reports 04 and 11. show needs status 11 and a
 * stored ad, and on the UI thread it takes the banner view, sets the slide interval, interaction
 * and dislike listeners, and replaces the container's contents. The isShow flag, reset on each
 * show, lets onAdShow report only the first impression after each show call.
 */
package com.valretix.room_toutiao.platform.banner;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

/**
 * Key Toutiao, separate from Toutiao2Banner's Toutiao_V2 key for the same Banner type.
 */
@IChannel(key = "Toutiao", type = "Banner")
public class ToutiaoBanner extends BaseBannerPlatform {
    private static final String TAG = "ValretixAds_" + ToutiaoBanner.class.getSimpleName();

    /**
     * Passed as the image size on every load; no load params are read in this class.
     */
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 100;

    private TTAdManager mTTAdManager;
    private TTAdNative mTTAdNative;
    private TTBannerAd mTTBannerAd;
    /**
     * Reset by each show call and set by the first onAdShow after it.
     */
    private boolean isShow = false;

    @Override
    public void load(@NonNull Activity activity) {
        // A strong local reference captured by the runnable and used to create a new TTAdNative on
        // each load.
        final Activity mActivityRef = activity;
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String error = "NullParams : [appKey=" + getThirdAppKey() + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(error);
            refreshLifeCycle(12, error);
            return;
        }

        final Context context = activity.getApplicationContext();
        // Reported before the manager is known, so event 03 and code 10 are sent even when the
        // manager is null.
        reportEvent("03");
        refreshLifeCycle(10);
        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appName = PackageUtil.getAppName(context);
                String appKey = getThirdAppKey();
                mTTAdManager = ToutiaoManagerHolder.getInstance(appKey, appName, context);
                if (null != mTTAdManager) {
                    // A new instance is created on every load, unlike Toutiao2Banner, which reuses
                    // one.
                    mTTAdNative = mTTAdManager.createAdNative(mActivityRef);
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(getThirdBlockId()) //广告位id
                            .setSupportDeepLink(true)
                            .setAdCount(1) //请求广告数量为1到3条
                            .setImageAcceptedSize(DEFAULT_WIDTH, DEFAULT_HEIGHT)
                            .setUserID("user123") //用户id
                            .build();

                    mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            if (code == 40018) {//包名不合法
                                Log.e("tag_valretix", "TT: The package names do not match." + message);
                            }
                            LogUtil.w(TAG, "#onError, errorCode " + code + ", msg " + message);
                            refreshLifeCycle(12, message);
                        }

                        @Override
                        public void onBannerAdLoad(TTBannerAd ad) {
                            LogUtil.d(TAG, "#onBannerAdLoad");
                            // Replaces any earlier banner, and show always uses the latest one
                            // loaded.
                            mTTBannerAd = ad;
                            reportEvent("04");
                            refreshLifeCycle(11);
                        }
                    });

                } else {
                    refreshLifeCycle(12, "Ad platform is not available.");
                }
            }
        });
    }

    @Override
    protected int getRealInterval() {
        // Same clamp to [5000, 120000] as Toutiao2Banner, for example 130000 becomes 120000 and
        // 4000 becomes 5000.
        int interval = getExtraParams().getInterval();
        if (interval < 5000) {
            interval = 5000;
        } else if (interval > 120000) {
            interval = 120000;
        }
        return interval;
    }

    @Override
    public void show(@NonNull final ViewGroup contains, @NonNull Activity activity) {
        // The ad must be loaded and the status must be 11; otherwise code 14 is reported and
        // nothing runs on the UI thread.
        if (getStatus() != 11 || mTTBannerAd == null) {
            String msg = "AD is no ready, but call show";
            LogUtil.w(TAG, msg);
            refreshLifeCycle(14, msg);
            return;
        }

        // Runs through the activity's own runOnUiThread rather than MainThreadScheduler.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is taken from the ad at show time; a null view gives code 14 and leaves
                // the container untouched.
                View bannerView = mTTBannerAd.getBannerView();
                if (bannerView == null) {
                    String msg = "AD is ready, but view is null";
                    LogUtil.w(TAG, msg);
                    refreshLifeCycle(14, msg);
                    return;
                }
                // Reset before the listener is bound so that this show reports one impression.
                isShow = false;
                reportEvent("14");
                // The interval is applied on each show, so a changed interval setting takes effect
                // at the next show.
                mTTBannerAd.setSlideIntervalTime(getRealInterval());
                mTTBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtil.d(TAG, "onAdClicked, type is " + type);
                        reportEvent("06");
                        reportClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtil.d(TAG, "onAdShow, type is " + type);
                        // Example: the first onAdShow after a show call reports 05 and code 13,
                        // and later calls only log until show runs again.
                        if (!isShow) {
                            reportEvent("05");
                            isShow = true;
                            refreshLifeCycle(13);
                        }
                    }
                });

                mTTBannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int i, String s) {
                        LogUtil.d(TAG, String.format("Show close button %s, close value %s. ", isShowCloseButton(), s));
                        // Without the close button setting, a dislike choice is only logged and
                        // the banner stays in the container.
                        if (isShowCloseButton()) {
                            reportEvent("07");
                            contains.removeAllViews();
                            refreshLifeCycle(16);
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.d(TAG, "onCancel");
                    }
                });

                // Earlier views are removed so the container holds only this banner at full size.
                contains.removeAllViews();
                contains.setVisibility(View.VISIBLE);
                contains.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    @Override
    public String getDspName() {
        return "Toutiao";
    }

    @Override
    public String getDspVersion() {
        return "3.0.0.4";
    }

    @Override
    public boolean isSDKIncluded() {
        // Delegates to ToutiaoManagerHolder, as Toutiao2Banner does.
        return ToutiaoManagerHolder.isSDKIncluded();
    }
}
