/*
 * Runs the older third-party InterstitialAD behind the BaseInsertPlatform contract. preload checks
 * the ids and the activity, then builds a new InterstitialAD from the app key and block id on
 * every call, attaches GDTListener and starts loading. show reports event 14 and displays the ad
 * on the UI thread. GDTListener turns SDK callbacks into statusCode changes, ReportHelper events
 * and calls on the caller's listener. preload must come before show, which uses the object that
 * preload creates.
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
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;

@IChannel(key = "GDT", type = "Interstitial")
public class GDTInterstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_" + GDTInterstitial.class.getSimpleName();
    /**
     * Status returned by getStatusCode: 0 at first, 1 after preload starts loading, 2 on receive,
     * 3 on open and 4 on no ad.
     */
    private int statusCode = 0;

    private String mAppkey = "";
    private String mBlockId = "";
    private String mOurBlockId = "";
    private GDTListener mGdtListener;
    private InterstitialAdEventListener mListener;
    private InterstitialAD mInterstitialAD;

    private final static String NAME = "GDT";
    private final static String VERSION = "4.211.1081";

    @Override
    public void preload(Activity activity, String appKey, String blockId,
                        String appSecret, String ourBlockId,
                        InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload GDT : [appKey=" + appKey + ",blockId="
                + blockId + ",ourBlockId=" + ourBlockId + "]");
        // The listener and block id are stored before the checks because the checks receive them;
        // the first failing check ends preload with statusCode unchanged.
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

        statusCode = 1;
        // Each preload makes a fresh ad object with its own listener, replacing any earlier one;
        // the constructor takes the app key, so no separate SDK init is made.
        mInterstitialAD = new InterstitialAD(activity, mAppkey, mBlockId);
        mGdtListener = new GDTListener();
        mInterstitialAD.setADListener(mGdtListener);
        mInterstitialAD.loadAD();
    }


    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        LogUtil.i(TAG, "GDT show: " + blockId + " " + ourBlockId);
        // An empty block id ends show with a failure; otherwise it replaces mOurBlockId.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }
        mOurBlockId = ourBlockId;
        if (mInterstitialAD == null) {
            // preload never made an ad object: show fails with status 4 and SHOW_ERROR.
            statusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "GDT interstitial object is null.");
            }
            return;
        }

        // Event 14 is reported on the caller's thread before display is attempted.
        reportEvent("14");

        // On the main looper the ad shows at once; otherwise the call is posted to the activity's
        // UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mInterstitialAD.show(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAD.show(activity);
                }
            });
        }
    }

    private void reportEvent(String eventType) {
        String dspName;
        // The DSP id is NAME, with a positive price level appended: level 2 gives "GDT2", and
        // level 0 or below gives "GDT".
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
        return statusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    public class GDTListener implements InterstitialADListener {

        @Override
        public void onADReceive() {
            // Status 2 is set before the 04 report and onCacheReady, so the listener sees it when
            // polling.
            statusCode = 2;

            reportEvent("04");

            if (mListener != null) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtil.e(TAG, "GDT errorcode： " + adError.getErrorCode() + "   " + adError.getErrorMsg());
            // A failed load sets status 4 and passes the SDK code and message to onAdFailed as
            // INTERNAL_ERROR.
            statusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR,
                        "code:" + adError.getErrorCode() + "   message:" + adError.getErrorMsg());
            }
        }

        @Override
        public void onADOpened() {
            // Opening sets status 3 and calls onAdShow with the fixed name "GDT".
            statusCode = 3;
            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, "GDT");
            }
        }

        @Override
        public void onADExposure() {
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
            // Closing reports 07 and notifies the listener but leaves statusCode unchanged.
            reportEvent("07");

            if (mListener != null) {
                mListener.onAdClose(mOurBlockId);
            }
        }
    }

}
