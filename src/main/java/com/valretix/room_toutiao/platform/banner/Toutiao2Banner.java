/*
 * Adapts template (express) banner ads from the ad SDK to the BaseBannerPlatform lifecycle. load
 * checks the keys, works out the accepted view size, then on the UI thread gets the shared manager
 * from ToutiaoManagerHolder and requests one express banner. LoadListener takes the first returned
 * ad, sets its slide interval, binds the listeners and starts rendering. onRenderSuccess stores
 * the rendered view and passes 11 to refreshLifeCycle, and show needs that status plus a stored ad
 * before it attaches the view to the container. showEventFilter is cleared on each show and keyed
 * by the ad's request_id, so repeated onAdShow callbacks for one request are reported once per
 * show.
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
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Uses the key Toutiao_V2, which keeps it apart from ToutiaoBanner, which has the same type under
 * the key Toutiao.
 */
@IChannel(key = "Toutiao_V2", type = "Banner")
public class Toutiao2Banner extends BaseBannerPlatform {
    private static final String TAG = "ValretixAds_" + Toutiao2Banner.class.getSimpleName();

    /**
     * The defaults are in dp, as the AdSlot size comment states, and are used when there are no
     * load params or when a param is zero or negative.
     */
    private static final int DEFAULT_WIDTH = 320;
    private static final int DEFAULT_HEIGHT = 50;

    private TTAdManager mTTAdManager;
    private TTAdNative mTTAdNative;
    /**
     * Held weakly, and show sets the dislike callback only while the activity can still be
     * reached.
     */
    private WeakReference<Activity> mActivityRef;
    private TTNativeExpressAd mTTNativeBannerAd;
    /**
     * Assigned only in onRenderSuccess and replaced on each successful render; show refuses to
     * attach while it is null.
     */
    private View mBannerView;
    private int mBannerWidth;
    private int mBannerHeight;
    /**
     * Set just before render(), and used only to log how long rendering took.
     */
    private long startTime;
    /**
     * Holds the request_id values already reported as shown since the last show call.
     */
    private Set<String> showEventFilter = new HashSet<>();

    @Override
    public void load(@NonNull Activity activity) {
        final Activity mActivity = activity;
        // Both values are required, and a null or empty one ends the load with code 12 before any
        // size work or UI scheduling happens.
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String error = "NullParams : [appKey=" + getThirdAppKey() + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(error);
            refreshLifeCycle(12, error);
            return;
        }

        LogUtil.d(TAG, String.format("[Toutiao2] Load banner ad tpAppKey=%s, tpBlockId=%s", getThirdAppKey(), getThirdBlockId()));

        mActivityRef = new WeakReference<>(activity);
        final Context context = activity.getApplicationContext();
        // Example: accepted width 400.7 on a 360-wide screen is truncated to 400 and then clamped
        // to 360, width 0 becomes 320, and height -1 becomes 50. Height has no upper limit.
        if (getLoadParams() == null) {
            mBannerWidth = DEFAULT_WIDTH;
            mBannerHeight = DEFAULT_HEIGHT;
        } else {
            mBannerWidth = (int) getLoadParams().getExpressViewAcceptedWidth();
            mBannerHeight = (int) getLoadParams().getExpressViewAcceptedHeight();
            if (mBannerWidth <= 0) {
                mBannerWidth = DEFAULT_WIDTH;
            } else {
                int windowWidth = ScreenUtil.getScreenWidth(activity);
                if (mBannerWidth > windowWidth) {
                    mBannerWidth = windowWidth;
                }
            }
            if (mBannerHeight <= 0) {
                mBannerHeight = DEFAULT_HEIGHT;
            }
        }
        LogUtil.d(TAG, "BannerWidth: " + mBannerWidth + ", BannerHeight: " + mBannerHeight);
        // Code 10 is passed before the UI runnable runs, so it is sent even when the manager later
        // turns out to be null.
        refreshLifeCycle(10);
        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appName = PackageUtil.getAppName(context);
                String appKey = getThirdAppKey();
                // getInstance may return null, and that case ends with code 12 in the else branch.
                mTTAdManager = ToutiaoManagerHolder.getInstance(appKey, appName, context);
                if (null != mTTAdManager) {
                    // Unlike ToutiaoBanner, event 03 is reported only after a manager has been
                    // obtained.
                    reportEvent("03");
                    // Created once per instance and reused by later loads, so it keeps the
                    // activity from the first load.
                    if (null == mTTAdNative) {
                        mTTAdNative = mTTAdManager.createAdNative(mActivity);
                    }
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(getThirdBlockId()) //广告位id
                            .setSupportDeepLink(true)
                            .setAdCount(1) //请求广告数量为1到3条
                            .setExpressViewAcceptedSize(mBannerWidth, mBannerHeight) //期望模板广告view的size,单位dp
                            .setImageAcceptedSize(640, 320)
                            .setUserID("user123") //用户id
                            .build();

                    // A new listener is created for each load, and its callbacks write into this
                    // instance's fields.
                    mTTAdNative.loadBannerExpressAd(adSlot, new Toutiao2Banner.LoadListener());
                } else {
                    refreshLifeCycle(12, "Ad platform is not available.");
                }
            }
        });
    }

    @Override
    protected int getRealInterval() {
        //interval 控制在[5000, 120000]毫秒
        int interval = getExtraParams().getInterval();
        // Example: 3000 becomes 5000, 200000 becomes 120000, and 30000 is returned unchanged.
        if (interval < 5000) {
            interval = 5000;
        } else if (interval > 120000) {
            interval = 120000;
        }
        return interval;
    }

    @Override
    public void show(@NonNull final ViewGroup contains, @NonNull final Activity activity) {
        // Needs the status that onRenderSuccess sets and a loaded ad; otherwise code 14 is
        // reported and nothing is scheduled.
        if (getStatus() != 11 || mTTNativeBannerAd == null) {
            String msg = "AD is no ready, but call show";
            LogUtil.w(TAG, msg);
            refreshLifeCycle(14, msg);
            return;
        }

        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the view comes only from a successful
                // render, not from the load callback.
                if (mBannerView == null) {
                    String msg = "AD is ready, but view is null";
                    LogUtil.w(TAG, msg);
                    refreshLifeCycle(14, msg);
                    return;
                }

                if (mActivityRef != null && mActivityRef.get() != null) {
                    /*下面时dislike设置*/
                    mTTNativeBannerAd.setDislikeCallback(mActivityRef.get(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int i, String s) {
                            LogUtil.d(TAG, String.format("Show close button %s, close value %s. ", isShowCloseButton(), s));
                            // When isShowCloseButton is false, a dislike choice is only logged and
                            // the banner stays.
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
                }
                reportEvent("14");
                // Clearing here lets the same request_id be reported again after each show call.
                showEventFilter.clear();
                // Earlier views are removed first so the container holds only this banner,
                // stretched to fill it.
                contains.removeAllViews();
                contains.setVisibility(View.VISIBLE);
                contains.addView(mBannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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

    /**
     * 设置广告的交互监听
     *
     * @param ad 需要设置交互监听的广告
     */
    private void bindAdListener(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtil.d(TAG, "onAdClicked, type is " + type);
                reportEvent("06");
                reportClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                // request_id comes from the ad's media extra info and is the key used to drop
                // repeated show callbacks.
                Object repeatJudge = ad.getMediaExtraInfo().get("request_id");
                if (repeatJudge != null) {
                    // Example: the first onAdShow for id "a" reports 05 and code 13, a second one
                    // for "a" only logs, and after the next show() clears the set, "a" is reported
                    // again.
                    if (showEventFilter.contains(repeatJudge.toString())) {
                        LogUtil.d(TAG, "onAdShow: this event statistic is repeat, so don't report, eventId is " + repeatJudge.toString());
                    } else {
                        LogUtil.d(TAG, "onAdShow: show event is " + repeatJudge.toString());
                        showEventFilter.add(repeatJudge.toString());
                        reportEvent("05");
                        refreshLifeCycle(13);
                    }
                } else {
                    LogUtil.d(TAG, "onAdShow: can't get judge of show event, should i report and callback ??? ");
                    // 没有 request_id 时无法去重，直接上报展示
                    reportEvent("05");
                    refreshLifeCycle(13);
                }
                LogUtil.d(TAG, "onAdShow, type is " + type);
            }

            @Override
            public void onRenderFail(View view, String s, int code) {
                LogUtil.w(TAG, "render fail:" + (System.currentTimeMillis() - startTime) + " error code is " + code);
                // A render failure ends this ad with code 12 even though loading succeeded, and
                // mBannerView stays at its earlier value.
                refreshLifeCycle(12, "Ad load success, but ad render failed, error code is" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.d(TAG, "render suc:" + (System.currentTimeMillis() - startTime) + ", width=" + width + ", height=" + height);
                //返回view的宽高 单位 dp
                mBannerView = view;
                reportEvent("04");
                refreshLifeCycle(11);
            }
        });

        // 仅下载类广告（交互类型 4）设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    @Override
    public boolean isSDKIncluded() {
        // Delegates to ToutiaoManagerHolder, which is shared with ToutiaoBanner.
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    /**
     * Non-static inner class, so its callbacks update the enclosing adapter's ad, timing and
     * lifecycle state.
     */
    private class LoadListener implements TTAdNative.NativeExpressAdListener {

        @Override
        public void onError(int code, String message) {
            // Code 40018 gets an extra error log under the tag tag_valretix about mismatched
            // package names, then follows the normal failure path.
            if (code == 40018) {//包名不合法
                Log.e("tag_valretix", "Toutiao: The package names do not match." + message);
            }
            LogUtil.w(TAG, "onError, errorCode " + code + ", msg " + message);
            refreshLifeCycle(12, message);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null or empty list is treated as a load failure with code 12.
            if (ads == null || ads.size() == 0) {
                refreshLifeCycle(12, "Ad load method is invoked, but ad data list is empty.");
                return;
            }
            // Only the first ad is used; the slot asks for one anyway.
            mTTNativeBannerAd = ads.get(0);
            mTTNativeBannerAd.setSlideIntervalTime(getRealInterval());
            // Listeners are bound before render() so the render success or failure callbacks reach
            // this adapter.
            bindAdListener(mTTNativeBannerAd);
            // Taken right before render() so the render logs measure only rendering time.
            startTime = System.currentTimeMillis();
            mTTNativeBannerAd.render();
        }
    }

}
