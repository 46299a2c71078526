/*
 * Drives one Mintegral interstitial slot through preload and show, and turns SDK callbacks into
 * InterstitialAdEventListener calls and report events. preload checks its arguments, then works on
 * the UI thread: it initialises the SDK once per process through the
 * ValretixAdsConfig.mintegralStatus flag, builds the handler on first use and asks it to preload. The
 * handler's listener then moves statusCode to 2 after a load, 3 after a show or 4 after a failure,
 * and show only calls the handler while the code is 2. The last ourBlockId given to preload or
 * show is the id that every report and listener call carries.
 */
package com.valretix.room_mobvista.platform.interstitial;

import android.app.Activity;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.valretix.ValretixAdsConfig;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_mobvista.platform.thirdparty.MTGAdManagerHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Mobvista
 */
@IChannel(key = "Mobvista", type = "Interstitial")
public class MintegralInterstitial extends BaseInsertPlatform {

    public static final String NAME = "Mobvista";
    public static final String VERSION = "10.2.1";
    private static final String TAG = "ValretixAds_" + MintegralInterstitial.class.getSimpleName();
    /**
     * Replaced on every preload and may be null, so each callback checks it before use.
     */
    private InterstitialAdEventListener mListener;
    /**
     * One state for the whole adapter: getStatusCode ignores its block id argument and returns
     * this value.
     */
    private int statusCode = 0;
    /**
     * Created once, on the first preload that passes the checks, and reused afterwards, so later
     * preloads keep the unit id from that first call.
     */
    private MTGInterstitialHandler mInterstitialHandler = null;
    private String mBlockId = "";
    private String mOurBlockId = "";

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, final String appSecret,
                        String ourBlockId, InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload Mintegral : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId
                + "]");
        mListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;
        // The || chain stops at the first check that returns true, so later arguments are not
        // examined; in that case nothing is reported and statusCode keeps its previous value,
        // although the listener and block id have already been replaced.
        if (checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 4, appSecret)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }

        // Stored only after the checks pass, because intiAd reads it as the handler's unit id.
        mBlockId = blockId;

        //上报 请求广告
        reportEvent("03");
        statusCode = 1;

        // SDK setup and the handler calls are posted to the UI thread, so statusCode is already 1
        // when preload returns, even though the preload request has not started yet.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag lives in ValretixAdsConfig and MintegralVideoInterstitial uses it as well,
                // so whichever adapter preloads first runs init with its own key and secret.
                if (!ValretixAdsConfig.mintegralStatus) {
                    ValretixAdsConfig.mintegralStatus = true;
                    MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
                    Map<String, String> configMap = sdk.getMTGConfigurationMap(appSecret, appKey);
                    sdk.init(configMap, activity.getApplication());
                }
                if (mInterstitialHandler == null) {
                    intiAd(activity);
                }

                // Runs on every preload, including when statusCode is already 2.
                mInterstitialHandler.preload();
            }
        });
    }

    /**
     * 初始化插屏
     */
    private void intiAd(Activity activity) {
        HashMap<String, Object> props = new HashMap<>();
        // The unit id is the platform blockId from preload, which is distinct from mOurBlockId
        // used in reports.
        props.put("unit_id", mBlockId);
        mInterstitialHandler = new MTGInterstitialHandler(activity, props);
        mInterstitialHandler.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoadSuccess() {
                LogUtil.i(TAG, "onInterstitialLoadSuccess");
                // Only this state lets show() call the handler.
                statusCode = 2;
                //上报 成功缓存
                reportEvent("04");
                if (mListener != null) {
                    mListener.onCacheReady(mOurBlockId);
                }
            }

            @Override
            public void onInterstitialLoadFail(String msg) {
                LogUtil.i(TAG, "onInterstitialLoadFail: " + msg);
                // Load failures and show failures both leave state 4, so show() refuses until a
                // later preload succeeds.
                statusCode = 4;

                if (mListener != null) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, msg);
                }
            }

            @Override
            public void onInterstitialShowSuccess() {
                LogUtil.i(TAG, "onInterstitialShowSuccess");
                statusCode = 3;
                //上报 当前操作的广告数据为展示数据
                reportEvent("05");
                if (mListener != null) {
                    mListener.onAdShow(mOurBlockId, NAME);
                }
            }

            @Override
            public void onInterstitialShowFail(String s) {
                LogUtil.i(TAG, "onInterstitialShowFail: " + s);
                statusCode = 4;

                if (mListener != null) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, s);
                }
            }

            @Override
            public void onInterstitialClosed() {
                // Closing does not change statusCode, so it stays at 3 and show() refuses again
                // until a new preload brings it back to 2.
                LogUtil.i(TAG, "onInterstitialClosed");
                //上报 广告被关闭
                reportEvent("07");
                if (mListener != null) {
                    mListener.onAdClose(mOurBlockId);
                }
            }

            @Override
            public void onInterstitialAdClick() {
                LogUtil.i(TAG, "onInterstitialAdClick");
                //上报 点击广告
                reportEvent("06");
                if (mListener != null) {
                    mListener.onAdClick(mOurBlockId);
                }
            }
        });
    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        LogUtil.i(TAG, "Mintegral showAd: " + ourBlockId);
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }
        // The id passed here replaces the one stored by preload, so the show, click and close
        // reports that follow carry it.
        mOurBlockId = ourBlockId;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a cached ad is shown. For example, a call while statusCode is still 1
                // because a load is pending sets it to 4 and gives the listener SHOW_ERROR.
                if (mInterstitialHandler != null && statusCode == 2) {
                    mInterstitialHandler.show();
                    //上报 调用showAd
                    reportEvent("14");
                } else {
                    statusCode = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "Not ready but call show()");
                    }
                }
            }
        });
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return statusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return MTGAdManagerHolder.isSDKIncluded();
    }

    /**
     * Every event carries the fixed NAME and VERSION and the current mOurBlockId, so a new id
     * passed to show() changes all later reports.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(NAME)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }
}
