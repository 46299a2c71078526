/*
 * Adapts the SDK's rewarded video to the platform's video channel interface, registered under the
 * Toutiao key. preload validates the block id, app key and activity, obtains the shared manager
 * through ToutiaoManagerHolder on the UI thread and requests one ad. LoadListener then stores the
 * returned ad and reports readiness through VideoEventListener. show plays the stored ad, after
 * which RewardAdInteractionListener forwards show, click, reward and close events, and
 * MyAppDownloadListener tracks download progress. mStatusCode is the state callers read: 1 after a
 * valid preload, 2 once the video is cached, 3 when it shows, and 4 on any failure.
 */
package com.valretix.room_toutiao.platform.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

/**
 * Toutiao.
 *
 */
@IChannel(key = ToutiaoVideo.NAME, type = "Video")
public class ToutiaoVideo extends BaseVideoPlatform {

    private final static String TAG = "ValretixAds_ToutiaoVideo";
    private VideoEventListener mVideoEventListener;
    public final static String NAME = "Toutiao";
    public final static String VERSION = "3.0.0.4";
    private TTAdManager mTTAdManager;
    private TTAdNative mTTAdNative;
    /**
     * Stays 0 until the first preload; callers poll it through getStatusCode.
     */
    private int mStatusCode = 0;
    /**
     * Empty until the first show call, so load-phase callbacks report an empty block id and
     * reportEvent omits the block id field. Later preloads reuse the last value set by show.
     */
    private String mOurBlockId = "";
    private TTRewardVideoAd mTTRewardVideoAd;
    private Context appContext;
    /**
     * Set by onRewardVerify and cleared on skip and after each close, so a verified view does not
     * carry over to the next show.
     */
    private boolean isReward = false;
    /**
     * Cleared when a new ad loads and set by the first download progress that has bytes, so the
     * download toast appears at most once per loaded ad.
     */
    private volatile boolean isDownloading = false;
    private String appName;

    @Override
    public String getPlatformName() {
        return NAME;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity , final String appkey , final String blockId , final String appSecret ,
            final VideoEventListener pVideoEventListener) {
        LogUtil.i(TAG, "TouTiao preload : [appKey=" + appkey + ",blockId=" + blockId + ",level=" + platformPriceLevel
                + "]");
        mVideoEventListener = pVideoEventListener;
        // 参数验证
        if (TextUtils.isEmpty(blockId)) {
            // Checks run in this order: blockId, then appKey, then activity. Each failure sets
            // status 4 and reports through callbackLoadFailed before any SDK call. A null activity
            // is reported as INVALID_ARGUMENT rather than CONFIG_ERROR.
            mStatusCode = 4;
            String log = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, log);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, log);
            return;
        }
        // 验证App Key
        if (TextUtils.isEmpty(appkey)) {
            mStatusCode = 4;
            String log = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, log);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, log);
            return;
        }
        // Check activity
        if (activity == null) {
            mStatusCode = 4;
            String log = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, log);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, log);
            return;
        }
        this.mVideoEventListener = pVideoEventListener;
        this.appContext = activity.getApplicationContext();
        // The name is looked up only on the first preload of this instance and reused afterwards.
        if (TextUtils.isEmpty(appName)) {
            appName = PackageUtil.getAppName(appContext);
        }
        // Status 1 and event 03 are recorded before the SDK work is posted, so both happen even if
        // manager creation or loading fails later.
        mStatusCode = 1;
        reportEvent("03");

        // runOnUiThread runs the block at once when preload is already on the UI thread and queues
        // it otherwise, so the load result always comes through the listener, not a return value.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 获取TTAdmanager对象
                mTTAdManager = ToutiaoManagerHolder.getInstance(appkey , appName , activity.getApplicationContext());
                // A null manager and any Throwable from loadAd both end with status 4 and
                // THIRD_PARTY_ERROR, reported directly to the listener.
                if (mTTAdManager != null) {
                    try {
                        loadAd(activity, blockId);
                    } catch (Throwable e) {
                        LogUtil.e(TAG, "Unknown error for load ad: " + e);
                        mStatusCode = 4;
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR
                                    , "Unknown error for load ad: " + e);
                        }
                    }
                } else {
                    LogUtil.w(TAG, "TouTiao: Ad platform is not available.");
                    mStatusCode = 4;
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR
                                , "Ad platform is not available.");
                    }
                }
            }
        });
    }

    private void reportEvent(String eventType) {
        // The price level is appended only when it is positive. For example, level 2 gives
        // Toutiao2, while 0 or below gives plain Toutiao.
        String Dsp_Id = platformPriceLevel > 0 ? NAME + platformPriceLevel : NAME;
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(Dsp_Id).setDspVersion(VERSION);

        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportVideo(builder);

    }

    private void loadAd(Activity activity, final String posID) {
        //穿山甲激励视频
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(posID) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .setUserID("user123");//用户id

        // mTTAdNative is reassigned on every load for the given activity. The answer comes through
        // a fresh LoadListener, which fills mTTRewardVideoAd.
        mTTAdNative = mTTAdManager.createAdNative(activity);
        //加载激励视频
        mTTAdNative.loadRewardVideoAd(builder.build(), new LoadListener());
    }

    @Override
    public void show(final Activity activity , final String blockId , final String ourBlockId) {
        LogUtil.i(TAG, "ToutiaoVideo show-->" + ourBlockId);
        // Stored before posting, so every later callback of this show, including the failure
        // branch below, reports this id.
        mOurBlockId = ourBlockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mTTRewardVideoAd is set only in onRewardVideoAdLoad, so a show before that
                // callback takes the failure branch with status 4.
                if (null != mTTRewardVideoAd) {
                    //在获取到广告后展示
                    mTTRewardVideoAd.showRewardVideoAd(activity);
                    // Event 14 is reported as soon as the show call is made, separately from the
                    // event 05 sent later by onAdShow.
                    reportEvent("14");
                } else {
                    LogUtil.e(TAG, "Return ready status, but TTRewardVideoAd is null.");
                    mStatusCode = 4;
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onPlayFailed(mOurBlockId);
                        // Unlock value 2 is sent on playback failure here and in onVideoError,
                        // while onAdShow sends 1.
                        mVideoEventListener.onUnlockPlatform(2);
                    }
                }
            }
        });
    }

    @Override
    public String[] requiredPermission() {
        return new String[] {};
    }

    /**
     * 将加载中或已就绪的状态置为播放中。
     * 
     */
    private void statusTerminalCheck() {
        // Only 1 and 2 move to 3. A failed 4 or an untouched 0 stays as it is.
        if (mStatusCode == 2 || mStatusCode == 1) {
            mStatusCode = 3;
        }
    }

    @Override
    public boolean isSDKIncluded() {
        // Delegates to the class-load probe in ToutiaoManagerHolder, so it answers without
        // initializing the SDK.
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    /**
     * onRewardVideoAdLoad keeps the ad object but signals nothing to the listener; only
     * onRewardVideoCached sets status 2 and calls onAdLoaded.
     */
    private class LoadListener implements TTAdNative.RewardVideoAdListener {

        @Override
        public void onRewardVideoCached() {
            LogUtil.d(TAG, "onRewardVideoCached");
            reportEvent("04");
            mStatusCode = 2;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoaded(mOurBlockId);
            }
        }

        @Override
        public void onError(int code, String message) {
            // Code 40018 gets an extra log line on the tag_valretix tag before the common error
            // handling below.
            if (code == 40018) {
                Log.e("tag_valretix", "The package names do not match." + message);
            }
            LogUtil.w(TAG, "onError:" + code + message);
            // Every SDK load error maps to INTERNAL_ERROR, with the SDK's code and message joined
            // into the description.
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR
                        , "code:" + code + "   message:" +  message);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            LogUtil.d(TAG, "onRewardVideoAdLoad，not download finished.");
            // A null ad is ignored without any callback, so the status keeps its previous value.
            if (ttRewardVideoAd != null) {
                isDownloading = false;
                mTTRewardVideoAd = ttRewardVideoAd;
                mTTRewardVideoAd.setShowDownLoadBar(true);
                mTTRewardVideoAd.setRewardAdInteractionListener(new RewardAdInteractionListener());
                mTTRewardVideoAd.setDownloadListener(new MyAppDownloadListener());
            }
        }
    }

    /**
     * Handles playback events of the ad set in onRewardVideoAdLoad, sharing isReward, mStatusCode
     * and mOurBlockId with the outer instance.
     */
    private class RewardAdInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

        @Override
        public void onAdShow() {
            LogUtil.i(TAG, "onAdShow");
            mStatusCode = 3;
            reportEvent("05");

            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoStarted(mOurBlockId, NAME);
                mVideoEventListener.onUnlockPlatform(
                        1);
            }
        }

        // 广告关闭的时候执行此方法，如果此次是跳过的，则为false
        @Override
        public void onAdClose() {
            LogUtil.i(TAG, "onAdClose");
            // Event 08 is sent only when the reward was verified, then 07 is always sent. The
            // listener receives the same flag before it is cleared for the next show.
            if (isReward) {
                reportEvent("08");
            }
            reportEvent("07");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoFinished(mOurBlockId, isReward);
            }
            isReward = false;
        }

        // 视频播放完成的时候执行此方法
        @Override
        public void onVideoComplete() {
            LogUtil.i(TAG, "onVideoComplete");
        }

        @Override
        public void onVideoError() {
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }

        @Override
        /**
         * rewardVerify true-激励是有效,false激励是无效
         * rewardAmount ：激励的奖励值
         * rewardName ：激励的名称
         * */
        public void onRewardVerify(boolean rewardVerify , int rewardAmount , String rewardName) {
            // The SDK's verdict is taken as is; rewardAmount and rewardName are only logged.
            isReward = rewardVerify;
            LogUtil.i(TAG, "onRewardVerify:" + rewardVerify + "   " + rewardAmount + "  " + rewardName);
        }

        @Override
        public void onSkippedVideo() {
            //播放未完成
            isReward = false;
        }

        @Override
        public void onAdVideoBarClick() {
            reportEvent("06");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoClicked(mOurBlockId);
            }
        }
    }

    private class MyAppDownloadListener implements TTAppDownloadListener {

        @Override
        public void onIdle() {
            LogUtil.v(TAG, "onIdle");
        }

        /**
         * @param totalBytes 总字节数
         * @param currBytes 当前的字节数
         * @param fileName 文件名称
         * @param appName 应用的名称
         */
        @Override
        public void onDownloadActive(long totalBytes , long currBytes , String fileName , String appName) {
            LogUtil.v(TAG, "onDownloadActive: " + totalBytes + ", " + currBytes + ", " + fileName + ", " + appName);
            // Only the first progress callback with a positive byte count after a load shows the
            // toast. Later calls skip it until onRewardVideoAdLoad clears the flag again.
            if (!isDownloading) {
                if (currBytes > 0) {
                    isDownloading = true;
                    Toast.makeText(appContext, "开始下载" + appName, Toast.LENGTH_SHORT).show();
                }

            }
        }

        /**
         * @param totalBytes 总字节数
         * @param currBytes 当前的字节数
         * @param fileName 文件名称
         * @param appName 应用的名称
         */
        @Override
        public void onDownloadPaused(long totalBytes , long currBytes , String fileName , String appName) {
            LogUtil.v(TAG, "onDownloadPaused: " + totalBytes + ", " + currBytes + ", " + fileName + ", " + appName);
        }

        /**
         * @param totalBytes 总字节数
         * @param currBytes 当前的字节数
         * @param fileName 文件名称
         * @param appName 应用的名称
         */
        @Override
        public void onDownloadFailed(long totalBytes , long currBytes , String fileName , String appName) {
            LogUtil.v(TAG, "onDownloadFailed：" + totalBytes + ", " + currBytes + ", " + fileName + ", " + appName);
        }

        /**
         * @param totalBytes 总字节数
         * @param fileName 文件名称
         * @param appName 应用的名称
         */
        @Override
        public void onDownloadFinished(long totalBytes , String fileName , String appName) {
            LogUtil.v(TAG, "onDownloadFinished: " + totalBytes + ", " + fileName + ", " + appName);
        }

        /**
         * @param fileName 文件名称
         * @param appName 应用的名称
         */
        @Override
        public void onInstalled(String fileName , String appName) {
            LogUtil.v(TAG, "onInstalled: " + fileName + ", " + appName);
        }
    }
}
