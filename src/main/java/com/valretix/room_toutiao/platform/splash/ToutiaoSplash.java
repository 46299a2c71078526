/*
 * Wraps splash ads from the Toutiao ad SDK behind the app's SplashAdListener callbacks and reports
 * each stage through ReportHelper. preload checks its arguments, then on the main thread gets the
 * shared SDK manager and requests an ad; LoadListener marks the result in mStatusCode and tells
 * the listener. show is meant to follow onAdsReady: it puts the ad view into the caller's
 * container and installs InteractionListener. That listener starts the custom countdown when a
 * skip view is set and turns skip or time-over into onAdsDismissed. One status code and one block
 * id per instance are shared by all these callbacks.
 */
package com.valretix.room_toutiao.platform.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.core.helper.WorkCountDownTimer;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.lang.ref.WeakReference;

/**
 * The IChannel annotation tags this class with key "Toutiao" and type "Splash".
 */
@IChannel(
        key = "Toutiao",
        type = "Splash"
)
public class ToutiaoSplash extends BaseSplashPlatform {

    private static final String TAG = "ValretixAds_" + ToutiaoSplash.class.getSimpleName();
    /**
     * Fetch timeout in milliseconds, passed straight to loadSplashAd.
     */
    private static final int AD_TIME_OUT = 4000;
    private static final int AD_SHOW_TIME_OUT = 5000;
    /**
     * Duration and tick interval in milliseconds given to WorkCountDownTimer; they are used only
     * when a custom skip view replaces the SDK countdown.
     */
    private static final long TIME_AD_SHOWING = 4900L;
    private static final long TIME_COUNT_DOWN_INTERVAL = 500;

    // 广告状态码
    // 初始为0.
    // #preload()后,状态码变为1.
    // 加载成功后,状态码变为2.
    // 开屏广告展示时间到或跳过后，状态码变为3.
    // 若出现异常，状态码变为4.
    private int mStatusCode = 0;

    /**
     * App-side block id used in every callback and report. It is set only after preload's checks
     * pass, so the earlier failure callbacks pass appBlockId directly instead.
     */
    private String mOurBlockId;
    private TTAdManager mTTAdManager;
    private TTAdNative mTTAdNative;

    private WeakReference<Activity> mActivity;
    private SplashAdListener mSplashAdListener;
    /**
     * Main-looper handler, so the SDK manager is created and the load is started on the UI thread
     * whatever thread calls preload.
     */
    private Handler mShowingHandler = new Handler(Looper.getMainLooper());
    private Runnable mWaitingTask;
    private WorkCountDownTimer mCountDownTimer;

    private TTSplashAd mTTSplashAd;
    /**
     * Created in show. Until then it is null, so a skip-view click or a countdown finish before
     * show does nothing.
     */
    private InteractionListener mInteractionListener;

    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    @Override
    public void reportCloseSplashAd() {
        reportEvent("07");
    }

    /**
     * The click listener is attached on the main thread because it touches a view. A click counts
     * as a skip only once show has created mInteractionListener.
     */
    @Override
    public void setSkipView(final View skipView) {
        super.setSkipView(skipView);
        if (skipView != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mInteractionListener != null) {
                                // 自定义跳过按钮点击后被认为是 onAdSkip
                                mInteractionListener.onAdSkip();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Checks run in a fixed order: appKey, blockId, activity, appBlockId. The first failure sets
     * status 4, sends error 10002 and returns. For example, an empty appKey with a null activity
     * fails with "appKey is empty".
     */
    @Override
    public void preload(final Activity activity, final String appKey,
                        final String appSecret, final String blockId, final String appBlockId,
                        SplashAdListener splashAdListener) {
        LogUtil.i(TAG, "ToutiaoSplash preload: [appKey=" + appKey + ",blockId=" + blockId + "]");
        mSplashAdListener = splashAdListener;
        if (TextUtils.isEmpty(appKey)) {
            callbackFailed(mSplashAdListener, appBlockId, 10002,
                    "appKey is empty");
            return;
        }
        if (TextUtils.isEmpty(blockId)) {
            callbackFailed(mSplashAdListener, appBlockId, 10002,
                    "blockId is empty");
            return;
        }
        if (activity == null) {
            callbackFailed(mSplashAdListener, appBlockId, 10002,
                    "activity is null");
            return;
        } else {
            if (TextUtils.isEmpty(appBlockId)) {
                LogUtil.e(TAG, "The param ourBlockId is empty.");
                callbackFailed(mSplashAdListener, appBlockId, 10002,
                        "The param ourBlockId is error.");
                return;
            }
            mActivity = new WeakReference<>(activity);
        }
        // Status 1 and event "03" are set synchronously, before the posted load runs.
        mOurBlockId = appBlockId;
        mStatusCode = 1;
        reportEvent("03");

        // The runnable keeps the activity parameter alive until it runs. If no manager is
        // available, the result is status 4 and failure 10004, and no load is attempted.
        mShowingHandler.post(new Runnable() {
            @Override
            public void run() {
                String appName = PackageUtil.getAppName(activity.getApplicationContext());
                mTTAdManager = ToutiaoManagerHolder.getInstance(appKey, appName,
                        activity.getApplicationContext());
                if (mTTAdManager != null) {
                    mTTAdNative = mTTAdManager.createAdNative(activity);
                    loadAd(blockId, appBlockId);
                } else {
                    LogUtil.e(TAG, "Toutiao: Ad platform is not available.");
                    mStatusCode = 4;
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onAdsFailure(mOurBlockId, 10004,
                                "Ad platform is not available.");
                    }
                }
            }
        });
    }

    /**
     * The block id is read when the call is made, so every report carries whatever mOurBlockId
     * holds at that moment. The DSP name and version are fixed.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId("Toutiao")
                .setDspVersion("3.0.0.4")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportSplash(builder);
    }

    /**
     * Always sets status 4. Delivery is guarded by the mSplashAdListener field, while the call
     * goes to l; every caller passes that same field.
     */
    private void callbackFailed(SplashAdListener l, String ourBlockId, int errorCode, String errorMessage) {
        mStatusCode = 4;
        if (mSplashAdListener != null) {
            l.onAdsFailure(ourBlockId, errorCode, errorMessage);
        }
    }

    /**
     * Requests a 1080x1920 splash with deep links enabled for the network's code id. Any Throwable
     * from building or loading becomes failure -1 carrying the exception message.
     */
    private void loadAd(String blockId, String ourBlockId) {
        try {
            AdSlot adSlot = new AdSlot.Builder().setCodeId(blockId)
                                                .setSupportDeepLink(true)
                                                .setImageAcceptedSize(1080, 1920)
                                                .build();
            mTTAdNative.loadSplashAd(adSlot, new LoadListener(), AD_TIME_OUT);
        } catch (Throwable e) {
            callbackFailed(mSplashAdListener, ourBlockId, -1, "Unknown error: " + e.getMessage());
        }
    }

    /**
     * The ad is shown only from status 2 (loaded). Every other path, including an exception such
     * as a null container, still ends in onAdsDismissed with reason 2, so the caller always gets a
     * dismissal. The other reasons used are 0 for time over and 1 for skip.
     */
    @Override
    public void show(ViewGroup container, String blockId, String ourBlockId) {
        LogUtil.i(TAG, "[Status=" + mStatusCode + "] TouTiaoSplash show: " + ourBlockId);
        if (mStatusCode == 2) {
            try {
                mInteractionListener = new InteractionListener();
                mTTSplashAd.setSplashInteractionListener(mInteractionListener);
                // 下载类广告
                if (mTTSplashAd.getInteractionType() == 4) {
                    mTTSplashAd.setDownloadListener(new DownloadListener());
                }
                // With a custom skip view, startCountDownTimer drives onTick and the time-over
                // callback instead of the SDK.
                if (mSkipView != null) {
                    // 不需要SDK自带的倒计时效果
                    mTTSplashAd.setNotAllowSdkCountdown();
                }
                container.addView(mTTSplashAd.getSplashView());
                reportEvent("14");
            }catch (Throwable e) {
                LogUtil.w(TAG, "Unknown error: " + e.getMessage());
                mStatusCode = 4;
                // 这里补发一个关闭事件给上层应用
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
                }
            }
        } else {
            LogUtil.w(TAG, "#show() method be called, but mStatusCode != STATUS_CODE_READY");
            mStatusCode = 4;
            // 这里补发一个关闭事件给上层应用
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
        }
    }

    /**
     * Called from onAdShow. Without a skip view it returns at once and the SDK's own countdown
     * decides when time is over.
     */
    private void startCountDownTimer() {
        if (null == mSkipView) {
            return;
        }

        mCountDownTimer = new WorkCountDownTimer(TIME_AD_SHOWING, TIME_COUNT_DOWN_INTERVAL,
                new WorkCountDownTimer.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mSplashAdListener != null) {
                    mSplashAdListener.onTick(millisUntilFinished);
                }

            }

            @Override
            public void onFinish() {
                if (mInteractionListener != null) {
                    // 倒计时结束视为展示时间到
                    mInteractionListener.onAdTimeOver();
                }
            }
        });
        mCountDownTimer.start();
    }

    /**
     * Called from both dismissal paths and from onDestroy. When no timer was ever started,
     * mCountDownTimer is null and nothing happens.
     */
    private void stopCountDownTimer() {
        if (null != mCountDownTimer) {
            mCountDownTimer.quit();
        }
    }

    /**
     * The block id argument is ignored; each instance tracks one status for one preload.
     */
    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Stops the countdown and drops the SDK references. mStatusCode and the listener are left
     * unchanged.
     */
    @Override
    public void onDestroy() {
        stopCountDownTimer();
        if (null != mTTAdNative) {
            mTTAdNative = null;
        }
        if (null != mTTSplashAd) {
            mTTSplashAd = null;
        }
    }

    /**
     * Callbacks from loadSplashAd. Every load failure, whether an SDK error, a timeout or a null
     * ad, reaches the host as code 10001.
     */
    private class LoadListener implements TTAdNative.SplashAdListener {
        @MainThread
        @Override
        public void onError(int errorCode, String errorMessage) {
            // SDK error 40018 also gets a package-mismatch line under a separate log tag before
            // the common handling.
            if (errorCode == 40018) {
                String stringBuilder = "The package names do not match: " + errorMessage;
                Log.e("tag_valretix", stringBuilder);
            }
            LogUtil.d(TAG, "#onError Failed to load splash ad: "
                                           + "errorCode="
                                           + errorCode + ", errorMessage=" + errorMessage);
            mStatusCode = 4;
            callbackFailed(mSplashAdListener, mOurBlockId, 10001, errorMessage);

        }
        @MainThread
        @Override
        public void onTimeout() {
            LogUtil.w(TAG, "#onTimeout Failed to load splash ad: timeout.");
            mStatusCode = 4;
            callbackFailed(mSplashAdListener, mOurBlockId, 10001, "Failed to load splash ad: timeout.");
        }

        @MainThread
        @Override
        public void onSplashAdLoad(TTSplashAd ttSplashAd) {
            // A null ad is treated as a load failure rather than a success.
            if (ttSplashAd == null) {
                mStatusCode = 4;
                LogUtil.w(TAG, "error : onSplashAdLoad() : ttSplashAd is null");
                callbackFailed(mSplashAdListener, mOurBlockId, 10001, "ttSplashAd is null");
                return;
            }
            LogUtil.d(TAG, "Splash ad load success.");
            reportEvent("04");
            // Status becomes ready before onAdsReady, so a host that calls show inside that
            // callback passes the status check.
            mStatusCode = 2;
            mTTSplashAd = ttSplashAd;
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsReady(mOurBlockId);
            }
        }
    }

    /**
     * Set on the splash ad in show. Skip and time-over differ only in the reported event ("16" vs
     * "07") and the dismiss reason (1 vs 0).
     */
    private class InteractionListener implements TTSplashAd.AdInteractionListener {
        @Override
        public void onAdClicked(View view, int type) {
            LogUtil.d(TAG, "onAdClicked");
            reportEvent("06");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsClick(mOurBlockId);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            LogUtil.d(TAG, "onAdShow");
            // The countdown starts before the show event is reported and before onAdsPresent.
            startCountDownTimer();
            reportEvent("05");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsPresent(mOurBlockId);
            }
        }

        @Override
        public void onAdSkip() {
            LogUtil.d(TAG, "onAdSkip");
            stopCountDownTimer();
            // mWaitingTask is removed only if it is non-null.
            if (mWaitingTask != null) {
                mShowingHandler.removeCallbacks(mWaitingTask);
            }
            mStatusCode = 3;
            reportEvent("16");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 1);
            }
        }

        @Override
        public void onAdTimeOver() {
            LogUtil.d(TAG, "onAdTimeOver");
            stopCountDownTimer();
            if (mWaitingTask != null) {
                mShowingHandler.removeCallbacks(mWaitingTask);
            }
            mStatusCode = 3;
            reportEvent("07");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
            }
        }
    }

    /**
     * Attached only to ads whose interaction type is 4. It only logs, and a new instance is made
     * on each show.
     */
    private class DownloadListener implements TTAppDownloadListener {
        boolean hasShow = false; // 下载中日志只打印一次

        @Override
        public void onIdle() {

        }

        /**
         * hasShow limits the "Downloading" line to once per listener instance, however many
         * progress updates arrive.
         */
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!hasShow) {
                LogUtil.d(TAG, "TTSplash: Downloading...");
                hasShow = true;
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.d(TAG, "TTSplash: Download paused...");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.d(TAG, "TTSplash: Download failed...");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            LogUtil.d(TAG, "TTSplash: Download finished...");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            LogUtil.d(TAG, "TTSplash: Download complete, installed...");
        }
    }
}
