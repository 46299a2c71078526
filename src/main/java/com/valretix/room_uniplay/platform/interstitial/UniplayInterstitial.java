/*
 * Wraps the SDK interstitial for the base insert platform. preload validates its inputs, creates
 * one InterstitialAd on the UI thread and requests an ad at most once per 7 seconds. show displays
 * the ad only when the SDK reports it ready. The inner AdListener turns SDK callbacks into report
 * events, statusCode changes and calls on the caller's listener. statusCode, mOurBlockId and
 * mListener are shared by all these paths.
 */
package com.valretix.room_uniplay.platform.interstitial;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_uniplay.platform.thirdparty.UniplayAdHolder;
import com.uniplay.adsdk.InterstitialAd;
import com.uniplay.adsdk.InterstitialAdListener;

/**
 * Uniplay插屏广告
 */
@IChannel(key = "Uniplay", type = "Interstitial")
public class UniplayInterstitial extends BaseInsertPlatform {
    private static final String TAG = "ValretixAds_" + UniplayInterstitial.class.getSimpleName();
    public static final String NAME = "Uniplay";
    public static final String VERSION = "6.1.9";
    private InterstitialAdEventListener mListener;
    private InterstitialAd mInterstitialAd;
    /**
     * Starts at 0; set to 1 on a load request, 2 on ready or show, 3 on display and 4 on failure.
     */
    private int statusCode = 0;
    /**
     * Time of the last load request in epoch milliseconds; starting at 0 lets the first preload
     * through.
     */
    private long timeStamp;
    private String mOurBlockId = "";
    private String mAppkey = "";

    @Override
    public void preload(final Activity activity, String appKey,
                        String blockId, String appSecret, String ourBlockId,
                        InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload Uniplay : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        // Stored before the checks, so even a rejected preload replaces the listener and block id
        // used by later callbacks and reports.
        mListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;
        if (checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId) || checkStringEmpty(mListener, mOurBlockId, 1, appKey) || isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }
        mListener = interstitialAdEventListener;
        mAppkey = appKey;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created once and reused by every later preload.
                if (mInterstitialAd == null) {
                    mInterstitialAd = new InterstitialAd(activity, mAppkey);
                    mInterstitialAd.setInterstitialAdListener(new AdListener());
                }
                // With a load at t=0, a preload at 3000 ms is only logged, with no status change
                // or listener callback. One at 7000 ms or later reports 03, sets status 1 and
                // loads again.
                if (System.currentTimeMillis() - timeStamp >= 7000) {
                    reportEvent("03");
                    statusCode = 1;
                    timeStamp = System.currentTimeMillis();
                    mInterstitialAd.loadInterstitialAd();
                } else {
                    LogUtil.w(TAG, "UniPlay must request interval 7 seconds!!!");
                }
            }
        });
    }

    /**
     * 上报广告事件
     * 调用之前需要把mOurBlockId字段赋值
     *
     * @param eventType 事件类型
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(NAME)
                .setBlockId(mOurBlockId)
                .setDspVersion(VERSION);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        // The check runs before mOurBlockId is updated, so it is passed the block id left by the
        // last preload or show.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }
        mOurBlockId = ourBlockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness comes from the SDK, not from statusCode; a missing or unready ad sets
                // 4 and reports SHOW_ERROR to the listener.
                if (mInterstitialAd != null && mInterstitialAd.isInterstitialAdReady()) {
                    statusCode = 2;
                    mInterstitialAd.showInterstitialAd(activity);
                    reportEvent("14");
                } else {
                    statusCode = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "uniplay is not ready but call show()");
                    }
                }
            }
        });

    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // The argument is ignored; this instance's single statusCode is returned.
        return statusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return UniplayAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    private class AdListener implements InterstitialAdListener {

        @Override
        public void onInterstitialAdReady() {
            LogUtil.d(TAG, "onInterstitialAdReady");
            statusCode = 2;
            reportEvent("04");
            if (null != mListener) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onInterstitialAdShow() {
            LogUtil.d(TAG, "onInterstitialAdShow");
            statusCode = 3;
            reportEvent("05");
            if (null != mListener) {
                mListener.onAdShow(mOurBlockId, NAME);
            }

        }

        @Override
        public void onInterstitialAdClick() {
            LogUtil.d(TAG, "onInterstitialAdClick");
            reportEvent("06");
            if (null != mListener) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onInterstitialAdFailed(String s) {
            LogUtil.d(TAG, "onInterstitialAdFailed: " + s);
            // A failure sends no report event, only status 4 and INTERNAL_ERROR with the SDK
            // message.
            statusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, s);
            }
        }

        @Override
        public void onInterstitialAdClose() {
            // Close leaves statusCode unchanged, so it keeps the value from the last display or
            // failure.
            LogUtil.d(TAG, "onInterstitialAdClose");
            reportEvent("07");
            if (null != mListener) {
                mListener.onAdClose(mOurBlockId);
            }
        }

    }
}
