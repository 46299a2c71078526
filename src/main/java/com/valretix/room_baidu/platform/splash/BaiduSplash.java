/*
 * Runs a Baidu splash ad through preload, show and the SDK's callbacks, relaying each stage to the
 * framework's SplashAdListener and reporting event codes. preload checks the keys, keeps the
 * activity weakly, sets status 2, signals ready at once and initializes the SDK on the main
 * thread. show creates the SplashAd on the main thread in the given container. BaiduSplashListener
 * translates SDK callbacks, and an optional skip view and countdown timer can end the ad through
 * the same onAdDismissed path. mStatus is shared across these paths: 2 after preload, 3 after
 * dismissal, 4 after any failure.
 */
package com.valretix.room_baidu.platform.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.helper.WorkCountDownTimer;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.lang.ref.WeakReference;

/**
 * BaiduSplash
 */
@IChannel(key = "Baidu", type = "Splash")
public class BaiduSplash extends BaseSplashPlatform {
    
    private static final String TAG = "ValretixAds_" + BaiduSplash.class.getSimpleName();

    /**
     * Tick spacing for the countdown: a 4800 ms run reports a remaining time about every 500 ms.
     */
    private static final long TIME_COUNT_DOWN_INTERVAL = 500;
    private static final long TIME_AD_SHOWING = 4800;

    /**
     * 0 until preload passes its checks; getStatusCode returns it for any block id.
     */
    private int mStatus = 0;
    private SplashAdListener mSplashAdListener;
    private String mOurBlockId;  // Our block id
    private SplashAd mSplashAd;
    private BaiduSplashListener mBaiduSplashListener;
    private WeakReference<Activity> mActivity = null;
    /**
     * Bound to the main looper because the SDK init and SplashAd creation are posted here.
     * onDestroy nulls it, and preload and show recreate it if needed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    private WorkCountDownTimer mCountDownTimer;

    @Override
    public void reportCloseSplashAd() {
        reportEvent("07");
    }

    @Override
    public void setSkipView(final View skipView) {
        super.setSkipView(skipView);
        // The click handler is attached on the main thread. It only has an effect once show has
        // created mBaiduSplashListener, and it ends the ad the same way an SDK dismissal does.
        if (skipView != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.d(TAG, "Splash skip view is on clicked.");
                            if (mBaiduSplashListener != null) {
                                mBaiduSplashListener.onAdDismissed();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void preload(Activity activity, String appKey, String appSecret, String thirdBlockId, String blockId, SplashAdListener listener) {
        LogUtil.i(TAG, "BaiduSplash preload: [appKey=" + appKey + ",blockId=" + thirdBlockId + "]");
        mSplashAdListener = listener;
        mOurBlockId = blockId;
        // The listener and block id are stored first, so that isEmpty can report failure 10002
        // through them. On failure nothing else needs to happen here.
        if (isEmpty(appKey, "appKey") || isEmpty(thirdBlockId, "blockId")) {
            return;
        }
        mStatus = 2;
        mActivity = new WeakReference<>(activity);
        // Ready is signalled as soon as the arguments pass, before the SDK is initialized or any
        // ad is fetched.
        if (mSplashAdListener != null) {
            mSplashAdListener.onAdsReady(mOurBlockId);
        }

        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Initializes directly when already on the main thread; otherwise the init is posted to
        // the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BaiDuSDKController.getInstance().init(activity, appKey);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaiDuSDKController.getInstance().init(activity,appKey);
                }
            });
        }
    }

    private boolean isEmpty(String param, String paramName) {
        boolean isEmpty = TextUtils.isEmpty(param);
        if (isEmpty) {
            String msg = LogMsgConstants.getParameterEmptyLogger(paramName);
            LogUtil.w(TAG, msg);
            callbackFailed(mSplashAdListener, mOurBlockId, 10002, msg);
        }
        return isEmpty;
    }

    private void reportEvent(String eventType) {
        String dspId;
        // Example: a price level of 0 or less gives "Baidu", and a level of 3 gives "Baidu3".
        if (platformPriceLevel <= 0){
            dspId = "Baidu";
        }else {
            dspId = "Baidu" + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType)
                .setDspId(dspId)
                .setDspVersion("5.85")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportSplash(builder);
    }

    private void callbackFailed(SplashAdListener listener, String blockId, int status, String message) {
        this.mStatus = 4;
        if (listener != null) {
            listener.onAdsFailure(blockId, status, message);
        }
    }

    @Override
    public void show(final ViewGroup container, final String thirdBlockId, String valretixAdBlockId) {
        LogUtil.i(TAG, "show:" + valretixAdBlockId);
        mOurBlockId = valretixAdBlockId;
        // The activity from preload may have been collected, or preload may never have passed its
        // checks. Either way show fails with 20001.
        if (mActivity == null || mActivity.get() == null) {
            LogUtil.d(TAG, "the activity is null");
            callbackFailed(mSplashAdListener, mOurBlockId, 20001, "the activity");
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // A new listener for each show, so the skip view and timer always dispatch to the listener
        // of the latest ad.
        mBaiduSplashListener = new BaiduSplashListener();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                reportEvent("03");
                SplashAd.setMaxVideoCacheCapacityMb(30);
                // Creating the SplashAd is what starts the Baidu request and the display into the
                // container. It runs on the main thread through the handler.
                mSplashAd = new SplashAd(mActivity.get(),container, mBaiduSplashListener, thirdBlockId,true);
            }
        });

    }

    private class BaiduSplashListener implements com.baidu.mobads.SplashAdListener {

        @Override
        public void onAdPresent() {
            LogUtil.i(TAG, "onAdPresent");
            // The countdown only runs when a skip view was set (see startCountDownTimer).
            startCountDownTimer();
            // Presentation reports "04", "14" and "05" in that order before notifying the
            // framework.
            reportEvent("04");
            reportEvent("14");
            reportEvent("05");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsPresent(mOurBlockId);
            }
        }

        @Override
        public void onAdDismissed() {
            LogUtil.i(TAG, "onAdDismissed : ");
            reportEvent("07");
            // Reached from the SDK, from a skip-view click or from the countdown finishing. Each
            // path reports "07", sets status 3 and stops the timer.
            mStatus = 3;
            stopCountDownTimer();
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
            }
        }

        @Override
        public void onAdFailed(String s) {
            LogUtil.w(TAG, "onAdFailed : " + s);
            // The timer is stopped first so it cannot fire a dismissal after the failure is
            // reported.
            stopCountDownTimer();
            callbackFailed(mSplashAdListener, mOurBlockId, 10001, s);
        }

        @Override
        public void onAdClick() {
            LogUtil.i(TAG, "onAdClick");
            reportEvent("06");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsClick(mOurBlockId);
            }
        }

    }

    private void startCountDownTimer() {
        // Without a skip view no countdown is created, and closing the ad depends on the SDK's own
        // dismissal.
        if (mSkipView == null) {
            return;
        }
        // Ticks forward the remaining milliseconds to the framework. When the 4800 ms run out, the
        // ad is dismissed as if the SDK had done it.
        mCountDownTimer = new WorkCountDownTimer(TIME_AD_SHOWING, TIME_COUNT_DOWN_INTERVAL, new WorkCountDownTimer.CountDownListener() {
            @Override
            public void onTick(long l) {
                if (mSplashAdListener != null) {
                    mSplashAdListener.onTick(l);
                }
            }

            @Override
            public void onFinish() {
                if (mBaiduSplashListener != null) {
                    mBaiduSplashListener.onAdDismissed();
                }
            }
        });
        mCountDownTimer.start();
    }

    private void stopCountDownTimer(){
        if (mCountDownTimer != null) {
            mCountDownTimer.quit();
        }
    }

    @Override
    public int getStatusCode(String thirdBlockId) {
        return mStatus;
    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(null);
    }

    @Override
    public void onResume() {
        //do nothing
    }

    @Override
    public void onDestroy() {
        if(mHandler != null) {
            // Drops pending posts such as a queued init or SplashAd creation, so they cannot run
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        stopCountDownTimer();
        if (mSplashAd != null) {
            // Released and cleared so a later onDestroy does not destroy it twice.
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }

}
