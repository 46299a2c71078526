/*
 * Drives one Mintegral interstitial-video slot. preload checks its arguments, reports the request
 * and sets mStatus to 1. Then, on the UI thread, it initialises the SDK once per process, creates
 * the handler on first use and starts a load unless one is already pending. MyListener clears
 * isLoading when a load succeeds or fails and moves mStatus to 2, 3 or 4. show() only calls the
 * handler in state 2. The last ourBlockId given to preload or show is the id that every report and
 * listener call carries.
 */
package com.valretix.room_mobvista.platform.interstitial;

import android.app.Activity;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.valretix.ValretixAdsConfig;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_mobvista.platform.thirdparty.MTGAdManagerHolder;

import java.util.Map;

/**
 * Mobvista 视频插屏
 */
@IChannel(key = "Mobvista-CY", type = "Interstitial")
public class MintegralVideoInterstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_" + MintegralVideoInterstitial.class.getSimpleName();
    public static final String NAME = "Mobvista-CY";
    public static final String VERSION = "10.2.1";

    /**
     * One state for the whole adapter: getStatusCode returns it whatever block id it is given.
     */
    private int mStatus = 0;
    private String mOurBlockId = "";
    /**
     * Set just before load() and cleared by either load callback, so a preload that arrives while
     * a load is pending does not start a second one.
     */
    private boolean isLoading = false;
    private MTGInterstitialVideoHandler mInterstitialVideoHandler;
    private InterstitialAdEventListener mListener;

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, final String appSecret, String ourBlockId, InterstitialAdEventListener callback) {
        LogUtil.i(TAG, "preload mobvista-CY : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = callback;
        mOurBlockId = ourBlockId;
        // Unlike the plain interstitial adapter, appSecret is not checked here, though it is still
        // passed to the SDK configuration on the first init.
        if (checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }

        //上报 请求广告
        reportEvent("03");
        mStatus = 1;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ValretixAdsConfig.mintegralStatus) {
                    ValretixAdsConfig.mintegralStatus = true;
                    MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
                    Map<String, String> configMap = sdk.getMTGConfigurationMap(appSecret, appKey);
                    sdk.init(configMap, activity.getApplication());
                }

                if (mInterstitialVideoHandler == null) {
                    // The handler is bound to the blockId of the first preload that reaches this
                    // point; later preloads reuse it with that unit.
                    mInterstitialVideoHandler = new MTGInterstitialVideoHandler(activity, blockId);
                    mInterstitialVideoHandler.setRewardVideoListener(new MyListener());
                }
                if (!isLoading) {
                    isLoading = true;
                    mInterstitialVideoHandler.load();
                }
            }
        });

    }

    @Override
    public void show(final Activity activity, String adId, String ourBlockId) {
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }
        mOurBlockId = ourBlockId;

        // This check runs on the caller's thread. It shows only a cached video; a call while
        // mStatus is 1 sets it to 4 and reports SHOW_ERROR.
        if (mInterstitialVideoHandler != null && mStatus == 2) {
            //上报 调用showAd
            reportEvent("14");
            mInterstitialVideoHandler.show();
        } else {
            mStatus = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "no ready but call show()");
            }
        }
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatus;
    }

    @Override
    public boolean isSDKIncluded() {
        return MTGAdManagerHolder.isSDKIncluded();
    }

    private void reportEvent(String type) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(type)
                .setDspId(NAME)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    /**
     * Passes SDK video events to the report helper and the listener. As an inner class it reads
     * the outer fields directly, so an id set by show() reaches every later callback.
     */
    private class MyListener implements InterstitialVideoListener {
        /**
         * Left empty: only onVideoLoadSuccess marks the slot ready.
         */
        public void onLoadSuccess(String unitId) {

        }

        public void onVideoLoadSuccess(String unitId) {
            isLoading = false;
            LogUtil.w(TAG, "onVideoLoadSuccess [unitId=" + unitId + "]");
            mStatus = 2;

            //上报 成功缓存
            reportEvent("04");
            if (mListener != null) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onVideoLoadFail(String msg) {
            isLoading = false;
            // A failed load leaves state 4, so show() refuses until a later preload succeeds.
            mStatus = 4;

            LogUtil.w(TAG, "onVideoLoadFail [msg=" + msg + "]");
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, msg);
            }
        }

        @Override
        public void onAdShow() {
            LogUtil.i(TAG, "onAdShow()");
            mStatus = 3;

            // 上报 当前操作的广告数据为展示数据
            reportEvent("05");

            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onAdClose(boolean isCompleteView) {
            LogUtil.w(TAG, "onVideoLoadSuccess [isCompleteView=" + isCompleteView + "]");
            // The incomplete-view event is reported before the close event, so a skipped video
            // gives two reports in that order.
            if (!isCompleteView) {
                // 上报 广告未被完整播放
                reportEvent("16");
            }

            // 上报 广告被关闭
            reportEvent("07");

            if (mListener != null) {
                mListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onShowFail(String msg) {
            // A show failure leaves state 4, as a load failure does; isLoading is left unchanged.
            mStatus = 4;

            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "onVideoLoadSuccess [msg=" + msg + "]");
            }
        }

        public void onVideoAdClicked(String unitId) {

            // 上报 点击广告
            reportEvent("06");

            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        /**
         * Completion and end-card events are only logged and change neither the state nor the
         * reports.
         */
        public void onVideoComplete(String s) {
            LogUtil.d(TAG, "onVideoComplete: " + s);
        }

        public void onEndcardShow(String s) {
            LogUtil.d(TAG, "onEndcardShow: " + s);
        }
    }

}
