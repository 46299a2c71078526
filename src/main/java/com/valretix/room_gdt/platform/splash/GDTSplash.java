/*
 * Adapts the third-party SplashAD to the BaseSplashPlatform contract and registers it under
 * channel key GDT for splash ads. preload checks its inputs, stores them, sets status 1 and then
 * builds and fetches the SplashAD on the main thread without displaying it. The anonymous
 * SplashADListener moves the status to 2 when the ad loads or to 4 when no ad is returned, and
 * forwards each event to the caller's SplashAdListener. show displays the ad in mAdContainer only
 * when the status is 2; otherwise it sets 4 and reports a dismissal with code 2. Most steps also
 * send a report event through reportEvent.
 */
package com.valretix.room_gdt.platform.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.valretix.room_gdt.platform.thirdparty.GDTManager;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

@IChannel(key = "GDT", type = "Splash")
public class GDTSplash extends BaseSplashPlatform {
    // log tag
    private static final String TAG = "ValretixAds_GDTSplash";

    // gdt splash ad native loader
    private SplashAD mGDTSplashAD;
    // ad status code: 0 default, 1 requesting, 2 ready, 4 failed
    private int mStatusCode = 0;
    // delay time
    private final static int DELAY_TIMEOUT = 0;

    private Activity mActivity;
    private SplashAdListener mSplashAdListener;
    private String mAppKey = "";
    private String mThirdBlockId = "";
    private String mOurBlockId = "";
    /**
     * Bound to the main looper, so SplashAD creation, showAd and skip-view visibility changes run
     * on the UI thread whatever thread calls in.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private final static String NAME = "GDT";
    private final static String VERSION = "4.211.1081";

    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // One instance holds a single SplashAD, so the same status is returned whatever block id
        // is passed.
        return mStatusCode;
    }

    @Override
    public void reportCloseSplashAd() {
        reportEvent("07");
    }

    @Override
    public void setSkipView(final View skipView) {
        super.setSkipView(skipView);
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // A GONE skip view becomes INVISIBLE and keeps its place in the layout while
                // hidden; onADPresent later makes it VISIBLE.
                if (skipView != null && skipView.getVisibility() == View.GONE) {
                    skipView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void preload(Activity activity, String appKey, String appSecret, String thirdBlockId, String ourBlockId,
                        SplashAdListener splashAdListener) {
        // The listener is stored before validation so that failures found by isParamsLegal can
        // still reach the caller.
        mSplashAdListener = splashAdListener;
        mOurBlockId = (ourBlockId == null ? "" : ourBlockId);
        LogUtil.i(TAG, "GDTSplash preload: [appKey=" + appKey + ",thirdBlockId=" + thirdBlockId + "]");

        if (!isParamsLegal(activity, appKey, thirdBlockId, ourBlockId)) {
            return;
        }

        // mAdContainer comes from the base class and is later handed to showAd, so a missing
        // container fails the request here rather than at show time.
        if (mAdContainer == null) {
            callbackFailed(ourBlockId, 10002,
                    "Ad container is null. [The current activity may be destroyed.]");
            return;
        }

        GDTManager.init(activity.getApplicationContext(), appKey);

        mActivity = activity;
        mAppKey = appKey;
        mThirdBlockId = thirdBlockId;
        mOurBlockId = (ourBlockId == null ? "" : ourBlockId);

        // Status 1 means a request is in flight; a show call before onADLoaded sees a status other
        // than 2 and is turned into a dismissal.
        mStatusCode = 1;

        reportEvent("03");

        mUIHandler.post(new Runnable() {
            @Override
            public void run() {

                if (mSkipView != null) {
                    // When a custom skip view has been set, it is passed to the SplashAD;
                    // otherwise the two-argument form is used.
                    mGDTSplashAD = new SplashAD(mActivity, mSkipView, mThirdBlockId, adListener, DELAY_TIMEOUT);
                } else {
                    mGDTSplashAD = new SplashAD(mActivity, mThirdBlockId, adListener, DELAY_TIMEOUT);
                }
                // The ad is only fetched here; showing it is left to show(), which calls showAd
                // once the status is 2.
                mGDTSplashAD.preLoad();
                mGDTSplashAD.fetchAdOnly();
            }
        });
    }

    /**
     * Checks run in order and the first failure wins: a null activity is reported before an empty
     * appKey, and so on. Each failure sets status 4 and reports code 10002.
     */
    private boolean isParamsLegal(Activity activity, String appKey, String thirdBlockId, String ourBlockId) {
        if (activity == null) {
            callbackFailed(ourBlockId, 10002, "Activity is null");
            return false;
        }

        if (TextUtils.isEmpty(appKey)) {
            callbackFailed(ourBlockId, 10002, "appKey is null");
            return false;
        }

        if (TextUtils.isEmpty(thirdBlockId)) {
            callbackFailed(ourBlockId, 10002, "thirdBlockId is null");
            return false;
        }

        if (TextUtils.isEmpty(ourBlockId)) {
            LogUtil.w(TAG, "The param ourBlockId is empty.");
            // The callback receives the same null or empty ourBlockId that failed the check.
            callbackFailed(ourBlockId, 10002, "The param ourBlockId is error.");
            return false;
        }

        return true;
    }

    private void callbackFailed(String ourBlockId, int errorCode, String errorMsg) {
        // Status 4 is set before the callback, so a listener that queries getStatusCode from
        // inside onAdsFailure already sees the failed state.
        mStatusCode = 4;
        if (mSplashAdListener != null) {
            mSplashAdListener.onAdsFailure(ourBlockId, errorCode, errorMsg);
        }
    }

    /**
     * The callbacks use the stored mOurBlockId rather than a method argument, because they fire
     * asynchronously after preload has returned.
     */
    private SplashADListener adListener = new SplashADListener() {

        @Override
        public void onADDismissed() {
            LogUtil.d(TAG, "onADDismissed");

            reportEvent("07");

            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtil.d(TAG, "onNoAD: " + adError.getErrorCode() + "   " + adError.getErrorMsg());
            // Code 10001 separates an empty SDK response from the parameter errors, which use
            // 10002.
            callbackFailed(mOurBlockId, 10001, "GDT, onNoAd errorMsg-->" + adError.getErrorMsg());
        }

        @Override
        public void onADPresent() {
            LogUtil.d(TAG, "onADPresent");

            reportEvent("05");

            if (mSkipView != null) {
                mSkipView.setVisibility(View.VISIBLE);
            }

            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsPresent(mOurBlockId);
            }
        }

        @Override
        public void onADClicked() {
            LogUtil.d(TAG, "onADClicked");

            reportEvent("06");

            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsClick(mOurBlockId);
            }
        }

        @Override
        public void onADTick(long leftTime) {
            LogUtil.v(TAG, "onADTick: " + leftTime);

            if (mSplashAdListener != null) {
                mSplashAdListener.onTick(leftTime);
            }
        }

        @Override
        public void onADExposure() {
            LogUtil.d(TAG, "GDT splash ad on exposure.");
        }

        @Override
        public void onADLoaded(long l) {
            Log.d(TAG, "onADLoaded: " + l);

            // Status 2 is the only value that lets show() display the ad.
            mStatusCode = 2;

            reportEvent("04");

            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsReady(mOurBlockId);
            }
        }
    };

    private void reportEvent(String event) {
        String dspName;
        // The price level becomes a suffix on the DSP name: a level of 0 or below gives "GDT",
        // while a level of 3 gives "GDT3".
        if (platformPriceLevel <= 0) {
            dspName = NAME;
        } else {
            dspName = NAME + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(event).setDspId(dspName).setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportSplash(builder);
    }

    /**
     * Show the splash ad.
     */
    @Override
    public void show(ViewGroup pContainer, String blockId, final String ourBlockId) {
        // Only a loaded ad is shown; any other status, whether requesting, failed or never
        // preloaded, goes to the else branch.
        if (mStatusCode == 2) {
            Log.d(TAG, "show: ");
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mGDTSplashAD != null) {
                        mGDTSplashAD.showAd(mAdContainer);
                        reportEvent("14");

                    } else {
                        Log.e(TAG, "Unknown error: The splash AD object is null.");
                        if (mSplashAdListener != null) {
                            // Dismissal code 2 is reused here, so callers see a missing ad object
                            // the same way as a show call made before the ad was ready.
                            mSplashAdListener.onAdsDismissed(ourBlockId, 2);
                        }
                    }
                }
            });
        } else {
            LogUtil.w(TAG, "#show() method be called, but mStatusCode != STATUS_CODE_READY");
            // Marking the ad failed means that a later getStatusCode reports 4 instead of the
            // earlier requesting or default state.
            mStatusCode = 4;
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
        }
    }
}
