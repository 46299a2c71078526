/*
 * Adapts the Baidu rewarded video SDK to the platform's video interface. preload checks its
 * arguments and loads an ad on the main thread, and show plays it, also on the main thread. The
 * inner listener turns SDK callbacks into status changes, report events and calls on the listener
 * stored by preload. mStatusCode and mOurBlockId are shared between the public methods and that
 * listener, and show relies on the ad object that loadAd creates.
 */
package com.valretix.room_baidu.platform.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.LenovoVideoListener;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.IUIDisplay;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

/**
 * description：视频广告平台 百度类
 */
@IChannel(key = "Baidu", type = "Video")
public class BaiduVideo extends BaseVideoPlatform implements IUIDisplay {
    private static final String TAG = "ValretixAds_" + BaiduVideo.class.getSimpleName();
    /**
     * Starts at 0. It is set to 1 when preload passes its checks, 2 when the video finishes
     * downloading, 3 when the ad is closed and 4 on every failure path.
     */
    private int mStatusCode = 0;

    private RewardVideoListener mRewardVideoListener;
    private RewardVideoAd mRewardVideoAd;
    private VideoEventListener mEventListener;
    /**
     * Written only by show, so callbacks before the first show carry null, and later ones carry
     * the id from the latest show.
     */
    private String mOurBlockId;
    /**
     * Handler
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());


    @Override
    public String getPlatformName() {
        return "Baidu";
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, final String appkey, final String blockId, String appSecret, VideoEventListener listener) {
        LogUtil.i(TAG, "preload Baidu [appKey=" + appkey + ",blockId=" + blockId + "]");
        mEventListener = listener;
        // Checks run in the order activity, appKey, blockId. The first missing value sets status
        // 4, reports a load failure and returns before any SDK work. A missing activity or blockId
        // counts as an invalid argument, and an empty appKey as a config error.
        if (activity == null) {
            mStatusCode = 4;
            String logMsg = LogMsgConstants.getParameterEmptyLogger("activity");
            callbackLoadFailed(mEventListener,mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, logMsg);
            return;
        }
        if (TextUtils.isEmpty(appkey)) {
            mStatusCode = 4;
            String logMsg = LogMsgConstants.getParameterEmptyLogger("appKey");
            callbackLoadFailed(mEventListener,mOurBlockId, ValretixAdsError.CONFIG_ERROR, logMsg);
            return;
        }
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String logMsg = LogMsgConstants.getParameterEmptyLogger("blockId");
            callbackLoadFailed(mEventListener,mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, logMsg);
            return;
        }
        mStatusCode = 1;
        // 上报 广告未就绪
        reportEvent("03");

        // SDK calls are made on the main looper. When preload is called there, loading runs at
        // once; from any other thread it is posted to mMainHandler, and preload returns before
        // loading starts.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            loadAd(activity,appkey);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(activity,appkey);
                }
            });
        }


    }

    /**
     * Initializes the SDK, which BaiDuSDKController does only once, then loads. Any Throwable from
     * construction or load becomes status 4 and an internal-error load failure instead of
     * escaping.
     */
    private void loadAd(Activity activity,String appkey){
        BaiDuSDKController.getInstance().init(activity, appkey);
        try{
            // The ad object and its listener are created once and reused, so later preloads only
            // call load again on the same instance.
            if (mRewardVideoAd == null) {
                mRewardVideoListener = new RewardVideoListener();
                // Takes the inherited thirdPartyBlockId field as the placement, not the blockId
                // argument, which preload only checks for emptiness.
                mRewardVideoAd = new RewardVideoAd(activity, thirdPartyBlockId, mRewardVideoListener, true);
            }
            mRewardVideoAd.load();
        }catch (Throwable e){
            e.printStackTrace();
            mStatusCode = 4;
            this.callbackLoadFailed(mEventListener,mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "Unknown error: " + e);
        }

    }


    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        LogUtil.i(TAG, "show : " + ourBlockId);
        // Stored first so that the failure callbacks here and all later listener callbacks carry
        // this id.
        mOurBlockId = ourBlockId;
        if (activity == null) {
            LogUtil.w(TAG, "activity is null");
            mStatusCode = 4;
            this.callbackPlayFailed(mEventListener,mOurBlockId, ValretixAdsError.SHOW_ERROR, "activity is null");
            if (mEventListener != null) {
                // Failure paths unlock with 2, while a normal close in onAdClose unlocks with 1.
                mEventListener.onUnlockPlatform(2);
            }
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showAd();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAd();
                }
            });
        }
    }

    private void showAd(){
        try{
            // Lenovo listeners get their start notice before the SDK show call, so they receive it
            // even when show then throws.
            if (mEventListener instanceof LenovoVideoListener) {
                ((LenovoVideoListener) mEventListener).onLenovoVideoStart(mOurBlockId);
            }
            // Without a prior preload, mRewardVideoAd is null; the resulting exception is caught
            // below and reported as a play failure with status 4.
            mRewardVideoAd.show();
            //上报 开始播出
            reportEvent("14");
        }catch (Exception e){
            LogUtil.w(TAG, "Show error: " +e);
            mStatusCode = 4;
            this.callbackPlayFailed(mEventListener,mOurBlockId, ValretixAdsError.SHOW_ERROR, "Show error: " + e);
            if (mEventListener != null) {
                mEventListener.onUnlockPlatform(2);
            }
        }


    }


    private void reportEvent(String eventType) {
        String dspName = "Baidu";
        // For example, a platformPriceLevel of 3 gives the DSP id Baidu3, while zero or below
        // keeps plain Baidu.
        if (platformPriceLevel > 0) {
            dspName += platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(dspName)
                .setDspVersion("5.85")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    @Override
    public void onResume() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.resume();
        }
    }

    @Override
    public void onPause() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.pause();
        }
    }

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }


    /**
     * 激励视频广告，视频广告完播才给奖励
     * 1.视频播出过程中，关闭广告，不给奖励
     * 2.视频完整播出，给奖励
     */
    private class RewardVideoListener implements RewardVideoAd.RewardVideoAdListener {
        /**
         * Recomputed on every close from the play percent, so a reward is never carried over from
         * an earlier ad.
         */
        private boolean canReward = false;


        @Override
        public void onVideoDownloadSuccess() {
            LogUtil.i(TAG, "onVideoDownloadSuccess");
            mStatusCode = 2;
            //上报 广告素材下载完毕
            reportEvent("04");
            if (mEventListener != null) {
                mEventListener.onAdLoaded(mOurBlockId);
            }
        }

        @Override
        public void onVideoDownloadFailed() {
            LogUtil.w(TAG, "onVideoDownloadFailed");
            mStatusCode = 4;
            callbackLoadFailed(mEventListener,mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "onVideoDownloadFailed");

        }

        @Override
        public void playCompletion() {
            // 播放完成的进度改为在关闭广告的时候判断
        }

        @Override
        public void onAdShow() {
            LogUtil.i(TAG, "onAdShow()");
            reportEvent("05");
            if (mEventListener != null) {
                mEventListener.onVideoStarted(mOurBlockId, getPlatformName());
            }
        }

        @Override
        public void onAdClick() {
            LogUtil.i(TAG, "onAdClick");
            reportEvent("06");
            if (mEventListener != null) {
                mEventListener.onVideoClicked(mOurBlockId);
            }
        }

        /**
         * @param percent 关闭视频的时候，当前视频播放的进度值
         */
        @Override
        public void onAdClose(float percent) {
            LogUtil.i(TAG, "onAdClose");
            mStatusCode = 3;
            // Only an exact 1f counts as complete: a close at 0.99 gives no reward and skips the
            // 08 report.
            canReward = (percent == 1f);
            // 播放完毕
            if (canReward) {
                reportEvent("08");
            }
            // The 07 report is sent on every close, after 08 when the video was completed.
            reportEvent("07");
            if (mEventListener != null) {
                mEventListener.onVideoFinished(mOurBlockId, canReward);
                mEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onAdFailed(String message) {
            LogUtil.w(TAG, "onAdFailed : " + message);
            mStatusCode = 4;
            // Any SDK failure, including one after the ad was shown, is passed on as a load
            // failure.
            callbackLoadFailed(mEventListener,mOurBlockId, ValretixAdsError.INTERNAL_ERROR, message);
        }

    }
}
