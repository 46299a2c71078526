/*
 * Wraps the XinYi SDK's Controller as a splash ad under channel key "XinYi". preload checks the
 * network block id, the activity and our block id, and sends any failure through callbackFailed.
 * It then initializes the shared SDK controller on the UI thread and starts a Controller load with
 * a ProxyListener attached. show asks the SDK to display only once onLoaded has set status 2;
 * otherwise it dismisses at once with reason 2. Callback results go to the SplashAdListener and to
 * ReportHelper, and mStatusCode, read through getStatusCode, records the latest outcome.
 */
package com.valretix.room_xinyi.platform.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_xinyi.platform.thirdparty.XinYiSDKController;
import com.xy.sdk.Controller;
import com.xy.sdk.Listener;

/**
 * @Title: XinYiSplash
 * @Description: 开屏广告
 */
@IChannel(key = "XinYi", type = "Splash")
public class XinYiSplash extends BaseSplashPlatform {
    private static final String TAG = "ValretixAds_XinYiSplash";
    private SplashAdListener mSplashAdListener;
    private String mOurBlockId;
    /**
     * It is 0 until a callback or failed check sets it. A successful preload does not touch it, so
     * a repeated preload keeps the previous value until the SDK answers.
     */
    private int mStatusCode = 0;

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public boolean isSupported() {
        // Support is decided by the base class, unlike isSDKIncluded, which always answers true.
        return super.isSupported();
    }

    @Override
    public void preload(final Activity activity, String appKey, String appSecret, final String blockId, String ourBlockId, SplashAdListener splashAdListener) {
        LogUtil.i(TAG, "XinYiSplash preload: " + "[appKey=" + appKey + ",blockId=" + blockId + "]");
        mSplashAdListener = splashAdListener;
        // All three checks use error 10002 and pass the raw ourBlockId argument, since mOurBlockId
        // is assigned only after they pass.
        if (TextUtils.isEmpty(blockId)) {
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
        // Must be set before reportEvent, which reads this field for the block id.
        mOurBlockId = ourBlockId;
        reportEvent("03");
        // mSplash stays null until this runnable runs on the UI thread; show then treats it as not
        // ready.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                XinYiSDKController.getInstance(activity.getApplicationContext()).init();
                mSplash = new Controller(blockId, 1);
                mProxyListener = new ProxyListener();
                mSplash.setListener(mProxyListener);
                mSplash.load();

            }
        });
    }

    Controller mSplash;

    ProxyListener mProxyListener;


    @Override
    public void show(final ViewGroup viewGroup, String blockId, final String ourBlockId) {
        LogUtil.i(TAG, "[Status=" + mStatusCode + "] TouTiaoSplash show: " + ourBlockId);
        // Only onLoaded sets status 2. For example, a show right after preload returns finds
        // status 0 (or 3 after an earlier close), marks status 4, dismisses with reason 2 and
        // never reports event "14".
        if (mStatusCode != 2) {
            LogUtil.w(TAG, "#show() method be called, but mStatusCode != STATUS_CODE_READY");
            mStatusCode = 4;
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
            return;
        }
        // Reported before the null check, so it is sent even when the Controller turns out to be
        // missing.
        reportEvent("14");
        if (null != mSplash) {
            mSplash.show();
        } else {
            LogUtil.w(TAG, "#show() method be called, but mStatusCode != STATUS_CODE_READY");
            mStatusCode = 4;
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
        }

    }

    @Override
    public int getStatusCode(String blockId) {
        // The argument is ignored; this instance tracks one splash load at a time.
        return mStatusCode;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 请求失败回调
     */
    private void callbackFailed(SplashAdListener listener, String blockId, int errorCode, String msg) {
        // Status 4 is set first, so getStatusCode reflects the failure even when no listener is
        // registered.
        mStatusCode = 4;
        if (mSplashAdListener != null) {
            listener.onAdsFailure(blockId, errorCode, msg);
        }
    }

    /**
     * 埋点上报
     */
    private void reportEvent(String eventType) {
        // The block id comes from the field, not a parameter, so callback reports carry the id
        // stored by the latest preload that passed its checks.
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId("XinYi")
                .setDspVersion("2.2.0")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportSplash(builder);
    }

    /**
     * 开屏广告监听
     */
    private class ProxyListener implements Listener {

        /**
         * Render reports event "05" and tells the host the splash is present but leaves the status
         * alone; it becomes 3 only on impression finish or close.
         */
        public void onRendered() {
            LogUtil.d(TAG, "Splash ad  render.");
            reportEvent("05");
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsPresent(mOurBlockId);
            }
        }

        @Override
        public void onImpressionFinished() {
            mStatusCode = 3;
        }

        @Override
        public void onImpressionFailed() {
            LogUtil.d(TAG, "Failed to show splash ad.");
            // Goes through callbackFailed, which sets status 4 and uses error 10001.
            callbackFailed(mSplashAdListener, mOurBlockId, 10001, "Failed to show splash ad.");
        }

        @Override
        public void onImpressionReceivedError(int code, String msg) {
            LogUtil.d(TAG, "#onError Failed to show splash ad, errorCode=" + code + " errorMessage=" + msg);
            mStatusCode = 4;
            if (null != mSplashAdListener) {
                // The SDK's own error code and message reach the host unchanged.
                mSplashAdListener.onAdsFailure(mOurBlockId, code, msg);
            }
        }

        @Override
        public void onLoaded() {
            Log.d(TAG, "onLoaded" + mOurBlockId);
            mStatusCode = 2;
            reportEvent("04");
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsReady(mOurBlockId);
            }
        }

        @Override
        public void onFailedToLoad(Exception e) {
            LogUtil.d(TAG, "onFailedToLoad Failed to load splash ad, errorMessage=" + e.getMessage());
            mStatusCode = 4;
            if (null != mSplashAdListener) {
                // Load failures are reported with code 1001 and the exception's message, unlike
                // show failures, which keep the SDK's code.
                mSplashAdListener.onAdsFailure(mOurBlockId, 1001, e.getMessage());
            }
        }

        @Override
        public void onOpened() {
        }

        @Override
        public void onClicked() {
            LogUtil.d(TAG, "Splash ad  click.");
            reportEvent("06");
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsClick(mOurBlockId);
            }
        }

        @Override
        public void onLeftApplication() {
            LogUtil.d(TAG, "call other app");
        }

        @Override
        public void onClosed() {
            LogUtil.d(TAG, "Splash ad close.");
            reportEvent("07");
            mStatusCode = 3;
            if (null != mSplashAdListener) {
                // A normal close dismisses with reason 0, apart from the reason 2 that show uses
                // when it cannot display.
                mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
            }
        }
    }
}
