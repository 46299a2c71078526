/*
 * Adapts a third-party rewarded video ad to the host's video platform. preload checks the block
 * id, app key and activity, then on the UI thread initializes the SDK, builds the ad with a
 * listener and starts loading. show resets the reward flag, records our block id, reports and
 * shows on the UI thread. The listener callbacks update mStatusCode, send report events and
 * forward to the VideoEventListener. isReward, set on completion and read on close, decides
 * whether a reward is reported.
 */
package com.valretix.room_qys.platfom.video;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.quys.libs.open.QYRewardVideoAd;
import com.quys.libs.open.QYRewardVideoListener;

@IChannel(key = "QYS", type = "Video")
public class QYSVideo extends BaseVideoPlatform {

    private static final String TAG = "ValretixAds_QYSVideo";

    /**
     * Stays 0 until preload runs. After that it is set to 1 when a load starts, 2 when loaded, 3
     * on close and 4 on any failure.
     */
    private int mStatusCode = 0;
    /**
     * Empty until show assigns it, so callbacks and reports during preload carry an empty id and
     * reportEvent leaves the block id out.
     */
    private String mOurBlockId = "";
    private VideoEventListener mVideoEventListener;

    /**
     * Reset at show and on error, set true only by video completion, and read and reset again on
     * close.
     */
    private boolean isReward = false;

    /**
     * Created inside the UI-thread runnable, so show needs that runnable to have run first.
     */
    private QYRewardVideoAd ad;

    @Override
    public String getPlatformName() {
        return "QYS";
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public void preload(final Activity activity, final String appkey, final String blockId, String appSecret, VideoEventListener listener) {

        LogUtil.i(TAG, "QYS preload : " + "[blockId=" + blockId + ",level="
                + platformPriceLevel + "]");
        mVideoEventListener = listener;
        // The checks run in order and the first failure wins. Empty blockId and null activity
        // together report only blockId with CONFIG_ERROR, while a null activity on its own gives
        // INVALID_ARGUMENT.
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }
        if (TextUtils.isEmpty(appkey)) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }
        if (activity == null) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, msg);
            return;
        }
        mStatusCode = 1;
        reportEvent("03");
        // SDK setup and loading are posted to the UI thread, so preload returns with status 1
        // before the ad object exists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                QYSController.getInstance().init(activity,appkey);
                // The block id must hold two comma-separated parts: "a,b" gives app id "a" and ad
                // id "b".
                String[] splits = blockId.split(",");
                final String qysAppId = splits[0];
                final String qysAdsId = splits[1];
                ad = new QYRewardVideoAd(activity, qysAppId, qysAdsId, new QYRewardVideoListener() {

                    public void onAdSuccess() {
                        LogUtil.d(TAG, "onAdSuccess");
                        reportEvent("04");
                        mStatusCode = 2;
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onAdLoaded(mOurBlockId);
                        }
                    }

                    public void onAdError(int i, String s) {
                        // Clears any reward from an earlier view, so a failure never passes on a
                        // stale reward.
                        isReward = false;
                        LogUtil.w(TAG, "onError:" + i + s);
                        mStatusCode = 4;
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + i + "   message:" + s);
                        }
                    }

                    public void onAdReady() {
                        reportEvent("05");
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onVideoStarted(mOurBlockId, "QYS");
                            // Playback start also signals onUnlockPlatform with the value 1.
                            mVideoEventListener.onUnlockPlatform(1);
                        }
                    }

                    public void onAdClick() {
                        LogUtil.d(TAG, "onAdClick: ");
                        reportEvent("06");
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onVideoClicked(mOurBlockId);
                        }
                    }

                    public void onAdClose() {
                        // A reward is reported only when completion fired before close, and event
                        // 08 is sent before 07. The flag is then reset so the next show starts
                        // unrewarded.
                        mStatusCode = 3;
                        LogUtil.i(TAG, "onAdClose");
                        if (isReward){
                            reportEvent("08");
                        }
                        reportEvent("07");
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onVideoFinished(mOurBlockId, isReward);
                        }
                        isReward = false;
                    }

                    public void onAdVideoCompletion() {
                        LogUtil.d(TAG, "onAdVideoCompletion: ");
                        // Only marks the reward. Nothing is reported until the ad closes.
                        isReward = true;
                    }
                });
                ad.loadAd();
            }
        });


    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        // Reset before showing, so a reward left from an earlier play cannot carry into this one.
        isReward = false;
        mOurBlockId = ourBlockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Event 14 is reported on the UI thread just before the SDK is asked to show.
                reportEvent("14");

                ad.showAd();
            }
        });
    }

    /**
     * 上报各种事件
     *
     * @param events 事件类型
     */
    private void reportEvent(String events) {
        String dspId;
        // A level of zero or below gives "QYS", while level 2 gives "QYS2".
        if (platformPriceLevel <= 0) {
            dspId = getPlatformName();
        } else {
            dspId = getPlatformName() + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(events)
                .setDspId(dspId)
                .setDspVersion("3.0.0.4");
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public String[] requiredPermission() {
        // Asks for no extra runtime permissions.
        return new String[0];
    }

}
