/*
 * Adapts the XinYi SDK's Controller to the platform's interstitial contract under channel key
 * "XinYi". preload validates its arguments, reports event "03" and sets status 1. It then
 * initializes the shared SDK controller on the UI thread and starts a Controller load with a
 * ProxyListener attached. The ProxyListener callbacks move statusCode (2 after load, 3 after
 * render, impression finish or close, 4 on any failure) and forward each event to the listener and
 * ReportHelper. show depends on the Controller that preload's UI-thread task creates.
 */
package com.valretix.room_xinyi.platform.interstitial;

import android.app.Activity;
import android.content.Context;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_xinyi.platform.thirdparty.XinYiSDKController;
import com.xy.sdk.Controller;
import com.xy.sdk.Listener;

/**
 * @Title: XinYiInterstitial
 * @Description: Interstitial advert of XinYi
 */
@IChannel(key = "XinYi", type = "Interstitial")
public class XinYiInterstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_XinYiInterstitial";
    private Context mContext;
    private InterstitialAdEventListener mListener;
    /**
     * Read by getStatusCode. It is 0 until preload passes its checks and 1 right after; later only
     * SDK callbacks, or show finding no Controller, change it.
     */
    private int statusCode = 0; //插屏广告状态
    /**
     * Used in every report and listener callback; show overwrites it with the id it is given.
     */
    private String mOurBlockId = "";
    private String mBlockId = "";

    @Override
    public void preload(final Activity activity, String appKey, final String blockId, String appSecret, String ourBlockId, InterstitialAdEventListener eventListener) {
        LogUtil.d(TAG, "preload XinYiInterstitial : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        // The listener and our block id are stored before validation, so the check helpers receive
        // them even when preload returns early.
        mListener = eventListener;
        mOurBlockId = ourBlockId;
        // Checks run in order: our block id, then the network block id, then the activity. The
        // first that returns true ends preload before the context, block id or status change.
        if (checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId) ||
                checkStringEmpty(mListener, mOurBlockId, 3, blockId) ||
                isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }
        mListener = eventListener;
        mContext = activity.getApplicationContext();
        mBlockId = blockId;
        reportEvent("03");
        statusCode = 1;
        // mInsert stays null until this runnable runs on the UI thread; a show before then takes
        // the failure branch.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XinYiSDKController.getInstance(activity.getApplicationContext()).init();
                mInsert = new Controller(blockId, 0);
                mProxyListener = new ProxyListener();
                mInsert.setListener(mProxyListener);
                LogUtil.d(TAG, "start to load ");
                mInsert.load();
            }
        });
    }

    @Override
    public void show(final Activity activity, String blockId, final String ourBlockId) {
        LogUtil.d(TAG, "show :" + ourBlockId);

        // Only the given block id is checked here; whether a Controller exists is checked later on
        // the UI thread.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }

        mOurBlockId = ourBlockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // statusCode is not consulted, so a show before onLoaded still asks the SDK to
                // display.
                if (null != mInsert) {
                    reportEvent("14");
                    mInsert.show();
                    return;
                }
                LogUtil.e(TAG, "Unknown error : Controller is null or status code != STATUS_CODE_READY");
                // With no Controller the ad is marked failed and reported as a show error.
                statusCode = 4;
                if (null != mListener) {
                    mListener.onAdFailed(ourBlockId,
                            ValretixAdsError.SHOW_ERROR, "Unknown error!");
                }
            }
        });
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public int getStatusCode(String blockId) {
        // The argument is ignored; one status covers the single Controller this instance holds.
        return statusCode;
    }

    /**
     * 事件上报
     */
    private void reportEvent(String eventType) {
        // Every report carries the fixed dsp id and version plus whatever mOurBlockId holds at
        // call time, so that field must be set first.
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId("XinYi")
                .setDspVersion("2.2.0")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    /**
     * Assigned only inside preload's UI-thread task; a second preload replaces it and its
     * listener.
     */
    Controller mInsert;

    ProxyListener mProxyListener;

    /**
     * 插屏广告监听
     */
    private class ProxyListener implements Listener {

        public void onRendered() {
            LogUtil.d(TAG, "Interstitial ad  render.");
            statusCode = 3;
            reportEvent("05");
            if (null != mListener) {
                mListener.onAdShow(mOurBlockId, "XinYi");
            }
        }

        @Override
        public void onImpressionFinished() {
            statusCode = 3;
        }

        @Override
        public void onImpressionFailed() {
            LogUtil.d(TAG, "onImpressionFailed: ");
            statusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "unknown error on show");
            }
        }

        @Override
        public void onImpressionReceivedError(int code, String msg) {
            LogUtil.d(TAG, "#onError Failed to show interstitial ad, errorCode=" + code + " errorMessage=" + msg);
            statusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId,
                        ValretixAdsError.SHOW_ERROR, code + " -- " + msg);
            }
        }

        @Override
        public void onLoaded() {
            // Status 2 is the ready state that onCacheReady announces to the host.
            statusCode = 2;
            reportEvent("04");
            if (null != mListener) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onFailedToLoad(Exception e) {
            LogUtil.d(TAG, "#onError Failed to load interstitial ad, errorMessage=" + e.getMessage());
            // Load failures use INTERNAL_ERROR rather than SHOW_ERROR, keeping them apart from
            // display failures.
            statusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId,
                        ValretixAdsError.INTERNAL_ERROR, e.getMessage());
            }
        }

        @Override
        public void onOpened() {
        }

        @Override
        public void onClicked() {
            LogUtil.d(TAG, "interstitial ad  click.");
            reportEvent("06");
            if (null != mListener) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onLeftApplication() {
        }

        @Override
        public void onClosed() {
            LogUtil.d(TAG, "interstitial ad close.");
            reportEvent("07");
            statusCode = 3;
            if (null != mListener) {
                mListener.onAdClose(mOurBlockId);
            }
        }
    }
}
