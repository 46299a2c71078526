/*
 * Adapts the Sigmob rewarded-video SDK to the host's video-platform contract. preload validates
 * its arguments and posts realLoadAd to the main looper, which starts the SDK, registers a
 * VideoAdListener on the shared WindRewardedVideoAd and requests an ad. show posts a readiness
 * check for the placement stored by preload and plays it with the same request object.
 * VideoAdListener turns SDK events into mStatusCode changes, ReportHelper events and
 * VideoEventListener callbacks. mOurBlockId is assigned only in show, so reports and callbacks
 * issued before show carry whatever value it held then, null on first use.
 */
package com.valretix.room_sigmob.platform.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_sigmob.platform.thirdparty.SigMobController;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

/**
 * @Description:SigMob Video Ads收敛层实现接口
 */
@IChannel(key = "Sigmob", type = "Video")
public class SigMobVideo extends BaseVideoPlatform {

    private static final String TAG = "ValretixAds_SigMobVideo";

    private String mOurBlockId;
    /**
     * Third-party placement id stored by a validated preload and used by show's isReady check; the
     * blockId passed to show is not consulted.
     */
    private String mBlockId;
    private int mStatusCode = 0;
    private VideoEventListener mVideoEventListener;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first load and reused for every later load and show, so its placement id is
     * the one from the first successful preload.
     */
    private WindRewardAdRequest rewardAdRequest;

    @Override
    public String getPlatformName() {
        return "Sigmob";
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    private void reportEvent(String eventType) {
        // Unlike the splash adapter, the block id is set unconditionally, so it is null for
        // reports sent before the first show.
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType)
                .setDspId("Sigmob").setDspVersion("2.18.3")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public void preload(final Activity activity, final String appkey, final String blockId,
                        final String appSecret, VideoEventListener listener) {
        LogUtil.i(TAG, "SigMob preload : [appKey=" + appkey + ", blockId=" + blockId + ", appSecret(AppId)=" + appSecret + "]");
        mVideoEventListener = listener;
        // Checks run blockId, appKey, appSecret, activity; the first three fail with CONFIG_ERROR
        // and status 4, the activity check fails with INVALID_ARGUMENT and does not change the
        // status.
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

        if (TextUtils.isEmpty(appSecret)) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("appSecret");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }

        if (null == activity) {
            String msg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, msg);
            return;
        }
        // Stored only after all checks pass, so a rejected preload leaves the previous placement
        // id in place.
        mBlockId = blockId;
        mStatusCode = 1;
        reportEvent("03");
        // Only the post call is guarded; exceptions inside realLoadAd occur later on the main
        // looper, outside this catch.
        try {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    realLoadAd(activity, appSecret, appkey, blockId);
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            mStatusCode = 4;
            if (null != mVideoEventListener) {
                mVideoEventListener.onAdLoadFailed("", ValretixAdsError.THIRD_PARTY_ERROR, "Unknown error: " + t.getMessage());
            }
        }
    }

    /**
     * Runs on the main looper via preload's handler, with the activity captured strongly by the
     * posted runnable.
     */
    @MainThread
    private void realLoadAd(final Activity activity, final String appSecret, final String appkey, final String blockId) {
        // appSecret fills the controller's appId parameter, matching the splash adapter.
        SigMobController.getInstance().init(activity.getApplication(), appSecret, appkey);
        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        // A fresh VideoAdListener is set on the shared SDK instance for every load.
        windRewardedVideoAd.setWindRewardedVideoAdListener(new VideoAdListener());
        if (null == rewardAdRequest) {
            rewardAdRequest = new WindRewardAdRequest(blockId, "User123", null);
        }
        windRewardedVideoAd.loadAd(rewardAdRequest);
    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        // Assigned before the post so the play-start, click and close callbacks that follow carry
        // this block id.
        mOurBlockId = ourBlockId;
        try {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
                    // If the placement is not ready the attempt ends with status 4, onPlayFailed
                    // and onUnlockPlatform(2); a normal close passes 1 instead.
                    if (windRewardedVideoAd.isReady(mBlockId)) {
                        windRewardedVideoAd.show(activity, rewardAdRequest);
                        reportEvent("14");
                    } else {
                        mStatusCode = 4;
                        if (null != mVideoEventListener) {
                            mVideoEventListener.onPlayFailed(mOurBlockId);
                            mVideoEventListener.onUnlockPlatform(2);
                        }
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            mStatusCode = 4;
            if (null != mVideoEventListener) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }

    }

    @Override
    public String[] requiredPermission() {
        // Declares no extra runtime permissions.
        return new String[0];
    }

    @Override
    public boolean isSDKIncluded() {
        return SigMobController.isSDKIncluded();
    }

    private class VideoAdListener implements WindRewardedVideoAdListener {

        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            LogUtil.i(TAG, "SigMob: video ad load success.");
            // Status 2 marks a loaded ad; the host is told with an empty block id, as in every
            // load-failure path.
            mStatusCode = 2;
            reportEvent("04");
            if (null != mVideoEventListener) {
                mVideoEventListener.onAdLoaded("");
            }
        }

        @Override
        public void onVideoAdPreLoadSuccess(String s) {
            LogUtil.d(TAG, "SigMob: video ad preload success: " + s);
        }

        @Override
        public void onVideoAdPreLoadFail(String s) {
            LogUtil.w(TAG, "SigMob: video ad preload failed: " + s);
            // A preload failure is handled like a load error: status 4 and onAdLoadFailed with the
            // SDK text prefixed by "TP-Error: ".
            mStatusCode = 4;
            if (null != mVideoEventListener) {
                mVideoEventListener.onAdLoadFailed("", ValretixAdsError.THIRD_PARTY_ERROR, "TP-Error: " + s);
            }
        }

        @Override
        public void onVideoAdPlayStart(String s) {
            LogUtil.i(TAG, "SigMob: video ad play start.");
            reportEvent("05");
            if (null != mVideoEventListener) {
                mVideoEventListener.onVideoStarted(mOurBlockId, getPlatformName());
            }
        }

        @Override
        public void onVideoAdPlayEnd(String s) {
            // Only logged; whether the reward is earned is decided in onVideoAdClosed.
            LogUtil.d(TAG, "SigMob: video ad play end: " + s);
        }

        @Override
        public void onVideoAdClicked(String s) {
            LogUtil.d(TAG, "SigMob: video ad clicked.");
            reportEvent("06");
            if (null != mVideoEventListener) {
                mVideoEventListener.onVideoClicked(mOurBlockId);
            }
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
            LogUtil.i(TAG, "SigMob: video ad closed: " + windRewardInfo);
            mStatusCode = 3;
            // isComplete decides the reward: the close event is always reported, and event "08"
            // follows only when it is true, e.g. a skipped video reports "07" alone and passes
            // false to onVideoFinished.
            boolean isReward = windRewardInfo.isComplete();
            reportEvent("07");
            if (isReward) {
                reportEvent("08");
            }
            if (null != mVideoEventListener) {
                mVideoEventListener.onVideoFinished(mOurBlockId, isReward);
                // Unlock code 1 is sent after onVideoFinished, on every close regardless of
                // reward.
                mVideoEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onVideoAdLoadError(WindAdError windAdError, String s) {
            LogUtil.w(TAG, "SigMob: video ad load error: " + windAdError.toString());
            mStatusCode = 4;
            if (null != mVideoEventListener) {
                mVideoEventListener.onAdLoadFailed("", ValretixAdsError.THIRD_PARTY_ERROR, windAdError.toString());
            }
        }

        @Override
        public void onVideoAdPlayError(WindAdError windAdError, String s) {
            LogUtil.w(TAG, "SigMob: video ad play error: " + windAdError.toString());
            // Play errors end the same way as a not-ready show: status 4, onPlayFailed, then
            // onUnlockPlatform(2).
            mStatusCode = 4;
            if (null != mVideoEventListener) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }
    }
}
