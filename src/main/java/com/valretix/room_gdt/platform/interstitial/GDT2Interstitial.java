/*
 * Runs the third-party unified interstitial behind the BaseInsertPlatform contract and reports to
 * both the caller's InterstitialAdEventListener and ReportHelper. preload checks the ids and the
 * activity, initialises the SDK through GDTManager, creates the UnifiedInterstitialAD once and
 * asks it to load. show then displays the ad on the UI thread. The inner listener turns SDK
 * callbacks into listener calls, report events and the mStatusCode that getStatusCode returns.
 * mOurBlockId is shared by all of these, so after show overwrites it, every later callback and
 * report carries the new value.
 */
package com.valretix.room_gdt.platform.interstitial;

import android.app.Activity;
import android.os.Looper;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.valretix.room_gdt.platform.thirdparty.GDTManager;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

@IChannel(key = "GDT_V2", type = "Interstitial")
public class GDT2Interstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_" + GDT2Interstitial.class.getSimpleName();

    private MUnifiedInterstitialADListener mUnifiedInterstitialADListener;

    /**
     * Status returned by getStatusCode and set only in this class: 0 at first, 1 once preload
     * passes its checks, 2 on receive, 3 on open, and 4 on no ad or a failed show.
     */
    private int mStatusCode = 0;

    private String mAppkey = "";
    private String mBlockId = "";
    /**
     * The caller's block id, passed to every listener call and every report; it is empty until
     * preload runs.
     */
    private String mOurBlockId = "";

    private InterstitialAdEventListener mListener;

    /**
     * 广点通 2.0版本的Android 插屏对象
     */
    private UnifiedInterstitialAD mUnifiedIntersititialAD;

    private final static String NAME = "GDT";
    private final static String VERSION = "4.211.1081";

    @Override
    public void preload(Activity activity, String appKey, String blockId,
                        String appSecret, String ourBlockId,
                        InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload GDT_New(2.0) : [appKey=" + appKey + ",blockId="
                + blockId + ",ourBlockId=" + ourBlockId + "]");
        // The listener and block id are stored before the checks because the checks receive them.
        // The checks short-circuit, so the first one that fails ends preload with mStatusCode
        // unchanged and nothing reported.
        mListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;
        if (checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }

        mAppkey = appKey;
        mBlockId = blockId;

        reportEvent("03");

        mStatusCode = 1;

        // The SDK is initialised with the application context, not the activity.
        GDTManager.init(activity.getApplicationContext(),mAppkey);

        // Each preload makes a fresh ad object for its activity and block id.
        mUnifiedInterstitialADListener = new MUnifiedInterstitialADListener();
        mUnifiedIntersititialAD = new UnifiedInterstitialAD(activity, mBlockId, mUnifiedInterstitialADListener);

        mUnifiedIntersititialAD.loadAD();
    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        LogUtil.i(TAG, "GDT show: " + blockId + " " + ourBlockId);

        // An empty block id ends show with a failure; otherwise it replaces mOurBlockId.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }
        mOurBlockId = ourBlockId;

        // Shows at once when already on the main looper; otherwise the call is posted to the
        // activity's UI thread. Either way showAd runs on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showAd(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
        }

    }

    private void showAd(Activity activity) {
        // Any Throwable from the SDK's show is caught and turned into status 4 and an onAdFailed
        // call with SHOW_ERROR.
        try {
            if (mUnifiedIntersititialAD != null) {
                reportEvent("14");
                mUnifiedIntersititialAD.show();
            } else {
                // With no ad object, show fails with status 4 and SHOW_ERROR, and event 14 is not
                // reported.
                mStatusCode = 4;
                if (mListener != null) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "GDT interstitial object is null.");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            mStatusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "Unknown error: " + e.getMessage());
            }
        }
    }

    private void reportEvent(String eventType) {
        String dspName;
        // The report's DSP id is NAME, with the price level appended when it is positive: level 0
        // gives "GDT" and level 3 gives "GDT3".
        if (platformPriceLevel <= 0) {
            dspName = NAME;
        } else {
            dspName = NAME + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(dspName)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // The block id argument is ignored; one instance tracks a single status.
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    class MUnifiedInterstitialADListener implements UnifiedInterstitialADListener {

        @Override
        public void onADReceive() {

            // A receive sets status 2 before the 04 report and the onCacheReady call, so a
            // listener that polls getStatusCode already sees 2.
            mStatusCode = 2;

            reportEvent("04");

            if (mListener != null) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        /**
         * Video caching is ignored; a receive alone marks the cache as ready.
         */
        @Override
        public void onVideoCached() {
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtil.e(TAG, "GDT errorcode： " + adError.getErrorCode() + "   " + adError.getErrorMsg());
            mStatusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId,
                        ValretixAdsError.INTERNAL_ERROR,
                        "code:" + adError.getErrorCode() + "   message:" + adError.getErrorMsg());
            }
        }

        @Override
        public void onADOpened() {
            // Opening sets status 3 and notifies onAdShow with the fixed name "GDT", whatever the
            // price level.
            mStatusCode = 3;
            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, "GDT");
            }
        }

        @Override
        public void onADExposure() {
            // Exposure is only reported; it neither changes the status nor calls the listener.
            reportEvent("05");
        }

        @Override
        public void onADClicked() {
            reportEvent("06");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADClosed() {
            // Closing reports 07 and notifies the listener but leaves mStatusCode at its last
            // value.
            reportEvent("07");

            if (mListener != null) {
                mListener.onAdClose(mOurBlockId);
            }
        }
    }

}
