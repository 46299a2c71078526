/*
 * Adapts the GDT reward video SDK to the mediation layer's video platform interface. preload
 * checks its arguments and initializes the SDK once. It then either reuses a cached, unshown,
 * unexpired ad or asks the SDK to load one, and show plays that ad on the main thread. SDK
 * callbacks arrive in the inner GDTListener, which reports events, advances the shared mStatusCode
 * and forwards results through WrapListener to the caller's listener. The isPlay flag, set by show
 * and cleared by preload, decides whether an SDK error counts as a play failure or a load failure.
 */
package com.valretix.room_gdt.platform.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.valretix.room_gdt.platform.thirdparty.GDTManager;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

@IChannel(key = "GDT", type = "Video")
public class GDTVideo extends BaseVideoPlatform {
    private static final String TAG = "ValretixAds_" + GDTVideo.class.getSimpleName();
    /**
     * Safety margin in milliseconds: isExpired treats an ad as expired this long before the SDK's
     * expire timestamp.
     */
    private static final int DELTA = 1000;
    private WrapListener mWrapListener;
    /**
     * Load state shared by preload, show and the callbacks: 1 while loading, 2 once the video is
     * cached, 3 after exposure, 4 after any load or play failure; show plays only at 2.
     */
    private int mStatusCode = 0;
    /**
     * Caller's block id, filled in by show; until then reports and callbacks carry an empty
     * string.
     */
    private String mOurBlockId = "";
    private RewardVideoAD mRewardVideoAD;
    private GDTListener mGDTListener;
    private boolean isPlay = false;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public String getPlatformName() {
        return "GDT";
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload(Activity activity, String appkey, String blockId, String appSecret, VideoEventListener listener) {
        LogUtil.i(TAG, "preload GDT : [appKey=" + appkey + ",blockId=" + blockId + "]");
        // A new wrapper is made on every preload, so later SDK callbacks reach the listener of the
        // latest call.
        mWrapListener = new WrapListener(listener);
        isPlay = false;
        if (activity == null) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("activity");
            mWrapListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, msg);
            return;
        }

        if (TextUtils.isEmpty(appkey)) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("appKey");
            mWrapListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }


        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("blockId");
            mWrapListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }

        // Reuse path: a video already cached (status 2), not yet shown and not near expiry is
        // announced as loaded again without asking the SDK for a new one.
        if (mRewardVideoAD != null &&
                mStatusCode == 2 &&
                !mRewardVideoAD.hasShown() &&
                !isExpired()) {
            reportEvent("04");
            mWrapListener.onAdLoaded(mOurBlockId);
            return;
        }

        mStatusCode = 1;
        reportEvent("03");
        GDTManager.init(activity.getApplicationContext(), appkey);

        try {
            // The SDK object and its listener are built only once; later preloads call loadAD on
            // that same object again.
            if (null == mRewardVideoAD) {
                mGDTListener = new GDTListener();
                mRewardVideoAD = new RewardVideoAD(activity, blockId, mGDTListener);

            }
            mRewardVideoAD.loadAD();
        } catch (Throwable e) {
            // Any throwable from construction or loading ends as a load failure, leaving status 4.
            mStatusCode = 4;
            mWrapListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "Unknown error: " + e);
        }
    }

    private boolean isExpired() {
        if (mRewardVideoAD == null) {
            LogUtil.w(TAG, "rewardVideo null");
            return false;
        }
        // Example: with an expire timestamp of 60000, an ad counts as expired from elapsed time
        // 59000 on, because of the 1000 ms DELTA.
        return SystemClock.elapsedRealtime() >= mRewardVideoAD.getExpireTimestamp() - DELTA;
    }

    @Override
    public void show(Activity activity, String blockId, String ourBlockId) {
        // Set before the readiness check, so that any SDK error from here on is handled as a play
        // failure in GDTListener.onError.
        isPlay = true;
        mOurBlockId = ourBlockId == null ? "" : ourBlockId;
        if (mStatusCode == 2 && mRewardVideoAD != null) {
            // showAd always runs on the main thread; when show is called from another thread,
            // showAd is posted to the main looper and runs later.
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
        } else {
            LogUtil.w(TAG, "call show() but not ready");
            mWrapListener.onPlayFailed(ourBlockId);
            // This class passes 2 here on every play failure, while exposure passes 1.
            mWrapListener.onUnlockPlatform(2);
        }
    }

    /**
     * Rechecks at play time, since posting to the main thread can delay the call; an ad already
     * shown or inside the expiry margin fails the play instead of reaching the SDK.
     */
    private void showAd() {
        if (mRewardVideoAD.hasShown()) {
            LogUtil.w(TAG, "once load but show again.");
            mWrapListener.onPlayFailed(mOurBlockId);
            mWrapListener.onUnlockPlatform(2);
            return;
        }

        if (isExpired()) {
            LogUtil.w(TAG, "Expired ad");
            mWrapListener.onPlayFailed(mOurBlockId);
            mWrapListener.onUnlockPlatform(2);
            return;
        }

        try {
            mRewardVideoAD.showAD();
            reportEvent("14");
        } catch (Throwable e) {
            LogUtil.w(TAG, "Unknown error: " + e);
            mWrapListener.onPlayFailed(mOurBlockId);
            mWrapListener.onUnlockPlatform(2);
        }
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }


    /**
     * Logs each event and forwards it to the caller's listener, which may be null; the two failure
     * callbacks also set mStatusCode to 4, so show refuses until a new load succeeds.
     */
    private class WrapListener implements VideoEventListener {
        private VideoEventListener listener;

        private WrapListener(VideoEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdLoadFailed(String blockId, ValretixAdsError error, String msg) {
            LogUtil.w(TAG, "onAdLoadFailed->" + error + " " + msg);
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdLoadFailed(blockId, error, msg);
            }
        }


        @Override
        public void onAdLoaded(String blockId) {
            LogUtil.i(TAG, "onAdLoaded");
            if (listener != null) {
                listener.onAdLoaded(blockId);
            }
        }


        @Override
        public void onVideoStarted(String blockId, String statlessName) {
            LogUtil.i(TAG, "onVideoStarted->" + statlessName);
            if (listener != null) {
                listener.onVideoStarted(blockId, statlessName);
            }
        }

        @Override
        public void onVideoClicked(String blockId) {
            LogUtil.i(TAG, "onVideoClicked->" + blockId);
            if (listener != null) {
                listener.onVideoClicked(blockId);
            }
        }


        @Override
        public void onVideoFinished(String blockId, boolean isReward) {
            LogUtil.i(TAG, "onVideoFinished,reward:" + isReward);
            if (listener != null) {
                listener.onVideoFinished(blockId, isReward);
            }
        }


        @Override
        public void onPlayFailed(String blockId) {
            LogUtil.w(TAG, "onPlayFailed->" + blockId);
            mStatusCode = 4;
            if (listener != null) {
                listener.onPlayFailed(blockId);
            }
        }

        @Override
        public void onUnlockPlatform(int unlockWatched) {
            if (listener != null) {
                listener.onUnlockPlatform(unlockWatched);
            }
        }
    }

    private class GDTListener implements RewardVideoADListener {

        /**
         * Set by onReward and handed to onVideoFinished when the ad closes, then cleared so the
         * next play starts unrewarded.
         */
        private boolean isReward = false;

        @Override
        public void onADLoad() {

        }

        @Override
        public void onVideoCached() {
            LogUtil.v(TAG, "onVideoCached");
            // Readiness is signalled here, when the video is cached, not in onADLoad, which does
            // nothing.
            mStatusCode = 2;
            reportEvent("04");
            mWrapListener.onAdLoaded(mOurBlockId);
        }

        @Override
        public void onADShow() {
            LogUtil.v(TAG, "onAdShow");
        }

        @Override
        public void onADExpose() {
            reportEvent("05");
            // Status 3 after exposure means a later show without a fresh preload takes the
            // not-ready branch.
            mStatusCode = 3;
            mWrapListener.onVideoStarted(mOurBlockId, getPlatformName());
            mWrapListener.onUnlockPlatform(1);
        }

        @Override
        public void onReward() {
            reportEvent("08");
            isReward = true;
        }

        @Override
        public void onADClick() {
            reportEvent("06");
            mWrapListener.onVideoClicked(mOurBlockId);
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onADClose() {
            reportEvent("07");
            mWrapListener.onVideoFinished(mOurBlockId, isReward);
            isReward = false;
        }


        @Override
        public void onError(AdError adError) {
            // The same callback serves load and show errors, so isPlay tells them apart.
            if (isPlay) {
                LogUtil.w(TAG, "SHOW ERROR->" + adError.getErrorCode() + " " + adError.getErrorMsg());
                mWrapListener.onPlayFailed(mOurBlockId);
                int errCode = adError.getErrorCode();
                // For these three SDK error codes the play still fails, but onUnlockPlatform(2) is
                // not sent.
                if (errCode != 102006 && errCode != 112001 && errCode != 112004) {
                    mWrapListener.onUnlockPlatform(2);
                }
            } else {
                LogUtil.w(TAG, "ERROR->" + adError.getErrorCode() + " " + adError.getErrorMsg());
                mWrapListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, adError.getErrorMsg());
            }
        }
    }

    private void reportEvent(String eventType) {
        // Example: a platformPriceLevel of 3 gives the dspId GDT3; zero or below gives plain GDT.
        String dspId = platformPriceLevel > 0 ? "GDT" + platformPriceLevel : "GDT";
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(dspId)
                .setDspVersion("4.211.1081")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public boolean isSDKIncluded() {
        // Passes the application context held in ClientProperties; if that is null, GDTAdHolder
        // checks classes only.
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
