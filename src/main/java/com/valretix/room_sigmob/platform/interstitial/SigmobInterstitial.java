/*
 * Wraps the SDK's full-screen video ad as an interstitial platform. preload validates its inputs,
 * reports event "03" and sets status 1. Then, on the UI thread, it initializes the SDK through
 * SigMobController and loads an ad with a request built from the block id. The inner listener
 * turns each SDK callback into a status change, a report and a call on the
 * InterstitialAdEventListener, all under mOurBlockId. show relies on the ad object and request
 * that preload created: it checks readiness on the UI thread and either shows the ad or reports a
 * show failure with status 4.
 */
package com.valretix.room_sigmob.platform.interstitial;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_sigmob.platform.thirdparty.SigMobController;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

@IChannel(key = "Sigmob", type = "Interstitial")
public class SigmobInterstitial extends BaseInsertPlatform {
    private static final String TAG = "ValretixAds_SigmobInterstitial";
    /**
     * Sent as the DSP id in every report and as the platform name in onAdShow.
     */
    public final String NAME = "Sigmob";
    public final String VERSION = "2.18.3";

    /**
     * Assigned only inside preload's UI-thread task, so it stays null until a validated preload
     * has run. show treats null as not ready.
     */
    private WindFullScreenVideoAd mWindFullScreenVideoAd;
    private WindFullScreenAdRequest mAdRequest;
    private InterstitialAdEventListener mListener;
    private WindFullScreenVideoAdListener mInteractListener;
    private String mBlockId = "";
    /**
     * Id used for every report and listener callback. Both preload and show overwrite it, so
     * callbacks after a show carry the id passed to show.
     */
    private String mOurBlockId = "";
    // 1: loading, 2: ready, 3: closed, 4: failed
    private int mStatusCode = 0;

    /**
     * The listener and our block id are stored before validation so the check helpers can report a
     * failure under that id. The checks short-circuit in order: our block id, app key, block id,
     * activity. The first one that fails ends preload with no load and no status change.
     */
    @Override
    public void preload(final Activity activity,
                        final String appKey,
                        final String blockId,
                        String appSecret,
                        String ourBlockId,
                        InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload Sigmob : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;
        if (checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }

        mListener = interstitialAdEventListener;
        mBlockId = blockId;
        reportEvent("03");
        mStatusCode = 1;
        // Init and load are posted to the UI thread, so preload returns before loading finishes.
        // The result arrives later through FullScreenVideoAdListener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SigMobController.getInstance().init(activity.getApplication(), appSecret, appKey);
                mInteractListener = new FullScreenVideoAdListener();
                // The request holds the validated block id and a fixed user id string. show passes
                // this same request back to the SDK.
                mAdRequest = new WindFullScreenAdRequest(mBlockId, "user123", null);
                mWindFullScreenVideoAd = WindFullScreenVideoAd.sharedInstance();
                mWindFullScreenVideoAd.setWindFullScreenVideoAdListener(mInteractListener);
                mWindFullScreenVideoAd.loadAd(mAdRequest);
            }
        });
    }

    /**
     * The blockId argument only feeds the readiness check, while ourBlockId replaces mOurBlockId
     * for the reports and callbacks that follow.
     */
    @Override
    public void show(final Activity activity, final String blockId, String ourBlockId) {
        LogUtil.i(TAG, "Sigmob show: " + ourBlockId);
        mOurBlockId = ourBlockId;
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Null when preload never ran or stopped at validation, which takes the
                    // failure branch and sets status 4.
                    if (mWindFullScreenVideoAd != null && mWindFullScreenVideoAd.isReady(blockId)) {
                        // Event "14" marks a show attempt. Event "05" follows only if the SDK
                        // reports play start.
                        reportEvent("14");
                        mWindFullScreenVideoAd.show(activity, mAdRequest);
                    } else {
                        LogUtil.e(TAG, "Unknown error : TTInteractionAd is null or status code != STATUS_CODE_READY");
                        mStatusCode = 4;
                        if (null != mListener) {
                            mListener.onAdFailed(mOurBlockId,
                                    ValretixAdsError.SHOW_ERROR, "The AD nor in place");
                        }
                    }
                }
            });
        } catch (Exception e) {
            // When show is called on the UI thread, runOnUiThread runs the task at once, so
            // exceptions thrown inside it also land here.
            e.printStackTrace();
            LogUtil.e(TAG, "Unknown error : TTInteractionAd is null or status code != STATUS_CODE_READY");
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(ourBlockId,
                        ValretixAdsError.SHOW_ERROR, "Unknown error!");
            }
        }
    }

    /**
     * The argument is ignored. The instance holds one status, set by the last transition, which is
     * 0 before any preload.
     */
    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return SigMobController.isSDKIncluded();
    }

    /**
     * Reads mOurBlockId at call time, so a report carries whichever id the last preload or show
     * stored.
     */
    private void reportEvent(String event) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(event)
                .setDspId(NAME)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    /**
     * Callbacks update the status that show and getStatusCode share. The id argument they receive
     * is used only in logs and messages and is never compared with mBlockId.
     */
    private class FullScreenVideoAdListener implements WindFullScreenVideoAdListener {
        @Override
        public void onFullScreenVideoAdLoadSuccess(String s) {
            LogUtil.i(TAG, "SigMob: video ad load success." );
            // Status 2 is set before onCacheReady, so a caller reading getStatusCode from that
            // callback already sees ready.
            mStatusCode = 2;
            reportEvent("04");
            if (null != mListener) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onFullScreenVideoAdPreLoadSuccess(String s) {
            LogUtil.d(TAG, "SigMob: video ad preload success: " + s);
        }

        @Override
        public void onFullScreenVideoAdPreLoadFail(String s) {
            LogUtil.w(TAG, "SigMob: video ad preload failed: " + s);
            mStatusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "TP-Error: " + s);
            }
        }

        @Override
        public void onFullScreenVideoAdPlayStart(String s) {
            LogUtil.i(TAG, "SigMob: video ad play start." );
            reportEvent("05");
            if (null != mListener) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onFullScreenVideoAdPlayEnd(String s) {
            LogUtil.d(TAG, "SigMob: video ad play end: " + s);
        }

        @Override
        public void onFullScreenVideoAdClicked(String s) {
            LogUtil.d(TAG, "SigMob: video ad clicked." );
            reportEvent("06");
            if (null != mListener) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onFullScreenVideoAdClosed(String s) {
            LogUtil.i(TAG, "SigMob: video ad closed: " + s);
            // Status 3 marks a close. show still decides by isReady, not by this value.
            mStatusCode = 3;
            reportEvent("07");
            if (null != mListener) {
                mListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onFullScreenVideoAdLoadError(WindAdError windAdError, String s) {
            LogUtil.w(TAG, "SigMob: video ad load error: " + windAdError.toString());
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId,
                        ValretixAdsError.THIRD_PARTY_ERROR, windAdError.toString());
            }
        }

        @Override
        public void onFullScreenVideoAdPlayError(WindAdError windAdError, String s) {
            LogUtil.w(TAG, "SigMob: video ad play error: " + windAdError.toString());
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId,
                        ValretixAdsError.THIRD_PARTY_ERROR, windAdError.toString());
            }
        }
    }
}
