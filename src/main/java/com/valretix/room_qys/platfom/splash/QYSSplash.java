/*
 * Connects the QYS splash SDK to the Valretix splash platform in two steps. preload validates its
 * arguments, keeps the activity in a weak reference and, on the UI thread, initializes
 * QYSController and calls onAdsReady at once, without fetching an ad. show, when mStatusCode is 2,
 * builds a QYSplashAd directly into the container. That ad's callbacks report events and forward
 * to the SplashAdListener. Otherwise show ends the splash through onAdsDismissed with code 2.
 * callbackFailed and SDK errors set mStatusCode to 4, which getStatusCode returns.
 */
package com.valretix.room_qys.platfom.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.quys.libs.open.QYSplashAd;
import com.quys.libs.open.QYSplashListener;

import java.lang.ref.WeakReference;

/**
 * SPLASH ad from QYS
 */
@IChannel(key = "QYS", type = "Splash")
public class QYSSplash extends BaseSplashPlatform {

    private static final String TAG = "ValretixAds_QYSSplash";

    /**
     * Weak, so the adapter does not keep the activity alive between preload and show; show reads
     * it again with get().
     */
    private WeakReference<Activity> mActivity;
    private String mOurBlockId;

    private int mStatusCode = 0;
    private SplashAdListener mSplashAdListener;
    private QYSplashAd splashAd;

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public void preload(final Activity activity, final String appKey, final String appSecret,
                        String thirdPartyBlockId, final String ourBlockId,
                        final SplashAdListener splashAdListener) {
        LogUtil.i(TAG, "qys preload: [ourBlockId=" + ourBlockId + " ,thirdpartyBlockId="
                + thirdPartyBlockId + "]");
        // Stored before the checks so that failures and reports carry the listener and block id.
        mSplashAdListener = splashAdListener;
        mOurBlockId = ourBlockId;
        // Each argument failure uses error code 10002 and returns before the status reaches 1.
        if (TextUtils.isEmpty(appKey)) {
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "appKey is empty");
            return;
        }
        if (TextUtils.isEmpty(thirdPartyBlockId)) {
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "appKey is empty");
            return;
        }
        if (null == activity) {
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "activity is null");
            return;
        }
        if (TextUtils.isEmpty(ourBlockId)) {
            LogUtil.e(TAG, "The param ourBlockId is empty.");
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "The param ourBlockId is error.");
            return;
        }
        reportEvent("03");

        mStatusCode = 1;

        mActivity = new WeakReference<>(activity);
        // get() cannot be null here: the activity parameter still holds a strong reference and was
        // checked above.
        mActivity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QYSController.getInstance().init(mActivity.get(), appKey);
                mStatusCode = 2;
                // Readiness is signalled once the controller is initialized; the actual ad request
                // happens only in show.
                splashAdListener.onAdsReady(mOurBlockId);
            }
        });

    }

    /**
     * The status becomes 4 even when there is no listener to notify.
     */
    private void callbackFailed(SplashAdListener listener, String ourBlockId, int error, String msg) {
        mStatusCode = 4;
        if (mSplashAdListener != null) {
            listener.onAdsFailure(ourBlockId, error, msg);
        }
    }

    @Override
    public void show(final ViewGroup container, String blockId, final String ourBlockId) {
        LogUtil.d(TAG, "show: id=" +blockId);
        // third-party block id is "<id1>,<id2>"
        String[] vars = blockId.split(",");
        if (mStatusCode == 2) {

            Log.d("xxxx", "show: " + blockId);
            // No separate load call is made; the ad is created with the container and reports
            // through onAdReady or onAdError.
            splashAd = new QYSplashAd(mActivity.get(), container, vars[0], vars[1], new QYSplashListener() {
                @Override
                public void onAdReady() {
                    // Loading and displaying happen together, so the load-success, show and
                    // display events are reported in one burst, in that order.
                    reportEvent("04");
                    reportEvent("14");
                    reportEvent("05");
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onAdsPresent(mOurBlockId);
                    }
                }

                @Override
                public void onAdError(int errorCode, String errorMessage) {
                    LogUtil.d(TAG, "#onError Failed to load splash ad: " +
                            "errorCode=" + errorCode + ", errorMessage=" + errorMessage);
                    mStatusCode = 4;
                    // 10001 marks an SDK-side failure, as opposed to 10002 for bad preload
                    // arguments.
                    callbackFailed(mSplashAdListener, mOurBlockId, 10001, errorMessage);
                }

                @Override
                public void onAdDismissed() {
                    LogUtil.d(TAG, "onAdDismissed: ");
                    mStatusCode = 3;
                    reportEvent("07");
                    if (mSplashAdListener != null) {
                        // Reason 0 is used for a normal dismissal; the not-ready branch below uses
                        // 2.
                        mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
                    }
                }

                @Override
                public void onAdClick() {
                    LogUtil.d(TAG, "onAdClicked");
                    reportEvent("06");
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onAdsClick(mOurBlockId);
                    }
                }
            });
        } else {
            LogUtil.w(TAG, "#show() method be called, but mStatusCode != STATUS_CODE_READY");
            mStatusCode = 4;
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
        }
    }

    /**
     * This hook and onResume and onDestroy below are left empty; the adapter does no work for
     * these lifecycle events.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void reportEvent(String eventType) {
        // Unlike the interstitial adapter, the dsp id is always plain "QYS", with no price level
        // suffix.
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType).setDspId("QYS")
                .setDspVersion("3.1.5").setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportSplash(builder);
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    @Override
    public void onDestroy() {

    }
}
