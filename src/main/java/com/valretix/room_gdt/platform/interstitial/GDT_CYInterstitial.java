/*
 * Adapts a third-party full-screen interstitial SDK to the framework's BaseInsertPlatform. preload
 * validates its arguments, initialises the SDK through GDTManager and starts a full-screen load.
 * show then displays that ad on the main thread. The inner listener receives the SDK callbacks,
 * updates the shared mStatusCode and forwards each event to the framework listener, while
 * reportEvent sends tracking events tagged with the channel name and version. preload must have
 * created the ad object before show, otherwise show reports a show error.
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

/**
 * 广点通插屏广告(全屏模式)
 */
@IChannel(key = "GDT_CY", type = "Interstitial")
public class GDT_CYInterstitial extends BaseInsertPlatform {

    private static final String NAME = "GDT_CY";
    private static final String VERSION = "4.211.1081";

    private static final String TAG = "ValretixAds_"
            + GDT2Interstitial.class.getSimpleName();
    private UnifiedInterstitialAD mUnifiedIntersititialAD;
    private MUnifiedInterstitialADListener mUnifiedInterstitialADListener;
    /**
     * One status value for the whole instance: getStatusCode returns it for any block id.
     */
    private int mStatusCode = 0; // 0 初始 - 1 加载中 - 2 准备就绪 - 3 已展示 - 4 失败
    private InterstitialAdEventListener mListener;
    private String mAppkey = "";
    private String mBlockId = "";
    private String mOurBlockId = "";


    @Override
    public void preload(Activity activity, String appkey, String blockId,
                        String thirdId, String ourBlockId,
                        InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "preload GDT_New(2.0) : [appKey=" + appkey + ",blockId=" + blockId
                + ",ourBlockId=" + ourBlockId + "]");
        mListener = listener;
        mOurBlockId = ourBlockId;

        // The checks run in order: our block id, app key, block id, activity. The first check that
        // flags a problem stops preload before the key fields or the status are changed.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appkey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }

        mAppkey = appkey;
        mBlockId = blockId;

        // The load-start event is reported before the status moves to loading and the SDK is
        // touched.
        reportEvent("03");
        mStatusCode = 1; // 加载中
        GDTManager.init(activity.getApplicationContext(), appkey);
        mUnifiedInterstitialADListener = new MUnifiedInterstitialADListener();
        // Each preload builds a new SDK object and listener, so a repeated preload replaces the
        // earlier ad object and its callbacks.
        mUnifiedIntersititialAD = new UnifiedInterstitialAD(activity, mBlockId, mUnifiedInterstitialADListener);
        mUnifiedIntersititialAD.loadFullScreenAD();

    }

    @Override
    public void show(final Activity activity, String blockId, final String ourBlockId) {
        LogUtil.i(TAG, "GDT show: " + blockId + " " + ourBlockId);
        // This check runs against the listener and the block id stored earlier, because the new
        // block id is only stored once it passes.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }
        mOurBlockId = ourBlockId;

        // The SDK show call is made on the main thread: directly if already there, otherwise
        // posted through runOnUiThread.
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
        try {
            if (mUnifiedIntersititialAD != null) {
                mUnifiedIntersititialAD.showFullScreenAD(activity);
                // Reported only after showFullScreenAD returns normally; if it throws, the catch
                // handles it and this event is skipped.
                reportEvent("14");
            } else {
                mStatusCode = 4;
                if (mListener != null) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "GDT interstitial object is null.");
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            mStatusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "Unknown error: " + throwable.getMessage());
            }
        }
    }

    private void reportEvent(String eventType) {
        String channelName;
        // For example, a price level of 0 or less gives "GDT_CY", and a level of 3 gives
        // "GDT_CY3".
        if (platformPriceLevel <= 0) {
            channelName = NAME;
        } else {
            channelName = NAME + platformPriceLevel;
        }

        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(channelName)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }


    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    //插屏监听
    class MUnifiedInterstitialADListener implements UnifiedInterstitialADListener {
        @Override
        public void onADReceive() {
            // The status becomes ready before the event is reported and onCacheReady runs, so a
            // listener that queries the status sees 2.
            mStatusCode = 2;
            reportEvent("04");
            if (mListener != null) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtil.e(
                    TAG, "GDT errorcode： " + adError.getErrorCode()
                            + "   " + adError.getErrorMsg());
            mStatusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR
                        , "code:" + adError.getErrorCode() + "   message:" + adError.getErrorMsg());
            }
        }

        @Override
        public void onADOpened() {
            // Opening marks the ad as shown and notifies the listener; the exposure event is
            // reported separately in onADExposure.
            mStatusCode = 3;
            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, NAME);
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
            reportEvent("07");
            if (mListener != null) {
                mListener.onAdClose(mOurBlockId);
            }
        }
    }
}
