/*
 * Serves the interstitial slot with the SDK's rewarded video ad. preload validates its inputs,
 * reports event "03", sets status 1, then initializes the SDK and loads on the UI thread. The
 * inner listener turns SDK callbacks into status changes, reports and InterstitialAdEventListener
 * calls under mOurBlockId. show checks readiness for the block id stored by preload and shows the
 * ad with the request preload kept. Reports use the DSP id "Sigmob_V2", and both preload and load
 * failures are reported as INTERNAL_ERROR.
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
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

@IChannel(key = "Sigmob_V2", type = "Interstitial")
public class SigmobInterstitialV2 extends BaseInsertPlatform {
    private static final String TAG = "ValretixAds_SigmobInterstitialV2";
    public final String NAME = "Sigmob";
    public final String VERSION = "2.18.3";

    private InterstitialAdEventListener mListener;
    private String mBlockId = "";
    private String mOurBlockId = "";
    // 1: loading, 2: ready, 3: closed, 4: failed
    private int mStatusCode = 0;

    /**
     * Created during the first load and reused by every later preload and by show.
     */
    private WindRewardAdRequest mRewardRequest;

    @Override
    public void preload(final Activity activity,
                        final String appKey,
                        final String blockId,
                        String appSecret,
                        String ourBlockId,
                        InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload Sigmob_V2 : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = interstitialAdEventListener;
        this.mOurBlockId = ourBlockId;
        // Validation short-circuits in order: our block id, app key, block id, activity. On the
        // first failure preload returns with no load and no status change.
        if (checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }

        mListener = interstitialAdEventListener;
        this.mBlockId = blockId;
        reportEvent("03");
        mStatusCode = 1;
        // Init and load run on the UI thread, so preload returns first and the result comes back
        // through VideoAdListener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SigMobController.getInstance().init(activity.getApplication(), appSecret, appKey);
                // 设置视频广告物料的监听器
                WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
                // A fresh listener is attached on every preload. This class keeps no reference to
                // it.
                windRewardedVideoAd.setWindRewardedVideoAdListener(new VideoAdListener());
                // Built only once. For example, preloading "A" then "B" still loads with the "A"
                // request, while mBlockId becomes "B" and show checks readiness for "B".
                if (mRewardRequest == null) {
                    mRewardRequest = new WindRewardAdRequest(blockId, "User123", null);
                }
                windRewardedVideoAd.loadAd(mRewardRequest);
            }
        });
    }

    @Override
    public void show(final Activity activity, final String blockId, String ourBlockId) {
        LogUtil.i(TAG, "Sigmob show: " + ourBlockId);
        // Later reports and callbacks use the id passed here.
        mOurBlockId = ourBlockId;
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
                    // Uses the block id stored by preload. The blockId argument of show is not
                    // read.
                    if (windRewardedVideoAd.isReady(mBlockId)) {
                        reportEvent("14");
                        windRewardedVideoAd.show(activity, mRewardRequest);
                    } else {
                        mStatusCode = 4;
                        if (null != mListener) {
                            // Status 4 plus a SHOW_ERROR callback under the ourBlockId argument,
                            // which equals mOurBlockId as set above.
                            mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR,
                                    "Unknown error!");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "Unknown error : TTInteractionAd is null or status code != STATUS_CODE_READY");
            // When show runs on the UI thread, runOnUiThread executes the task immediately, so its
            // exceptions also reach this handler.
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, "Unknown error!");
            }
        }
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return SigMobController.isSDKIncluded();
    }

    /**
     * Uses "Sigmob_V2" instead of NAME as the DSP id, and takes mOurBlockId as it is at call time.
     */
    private void reportEvent(String event) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(event)
                .setDspId("Sigmob_V2")
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }


    /**
     * Maps SDK events to statuses: load success gives 2, close gives 3, and preload fail, load
     * error and play error give 4. Play start and click report "05" and "06" without touching the
     * status.
     */
    private class VideoAdListener implements WindRewardedVideoAdListener {

        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            LogUtil.i(TAG, "SigMob: video ad load success.");
            mStatusCode = 2;
            reportEvent("04");
            if (null != mListener) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onVideoAdPreLoadSuccess(String placementId) {
            LogUtil.d(TAG, "SigMob: video ad preload success: " + placementId);
        }

        @Override
        public void onVideoAdPreLoadFail(String placementId) {
            LogUtil.w(TAG, "SigMob: video ad preload failed: " + placementId);
            mStatusCode = 4;
            if (null != mListener) {
                // The placement id string itself is passed as the error message.
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, placementId);
            }
        }

        @Override
        public void onVideoAdPlayStart(String placementId) {
            LogUtil.i(TAG, "SigMob: video ad play start.");
            reportEvent("05");
            if (null != mListener) {
                // The name reported to the listener is "Sigmob_V2", not NAME.
                mListener.onAdShow(mOurBlockId, NAME + "_V2");
            }
        }

        @Override
        public void onVideoAdPlayEnd(String placementId) {
            LogUtil.d(TAG, "SigMob: video ad play end: " + placementId);
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            LogUtil.d(TAG, "SigMob: video ad clicked.");
            reportEvent("06");
            if (null != mListener) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
            LogUtil.i(TAG, "SigMob: video ad closed: " + windRewardInfo);
            mStatusCode = 3;
            reportEvent("07");
            if (null != mListener) {
                mListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
            LogUtil.w(TAG, "SigMob: video ad load error: " + windAdError.toString());
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId,
                        ValretixAdsError.INTERNAL_ERROR, windAdError.toString());
            }
        }

        @Override
        public void onVideoAdPlayError(WindAdError windAdError, String s) {
            LogUtil.w(TAG, "SigMob: video ad play error: " + windAdError.toString());
            // Play errors map to SHOW_ERROR, unlike load failures, which use INTERNAL_ERROR.
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId,
                        ValretixAdsError.SHOW_ERROR, windAdError.toString());
            }
        }
    }
}
