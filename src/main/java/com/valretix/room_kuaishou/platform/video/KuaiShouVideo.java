/*
 * Loads and shows a Kuaishou rewarded video through KsAdSDK for the BaseVideoPlatform contract.
 * preload checks its inputs, then on the UI thread initializes the SDK and requests a reward video
 * with ProxyLoadListener, which keeps the first returned ad in curVideo. show must follow a
 * successful load, because it plays curVideo only when it is set and enabled. Calls share state
 * through fields: mStatusCode, mOurBlockId (set by show and sent with callbacks and reports), and
 * isReward, which onRewardVerify raises and onPageDismiss reads and clears. Events go to the
 * VideoEventListener saved by preload and to ReportHelper through reportEvent.
 */
package com.valretix.room_kuaishou.platform.video;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.util.List;

@IChannel(key = "Kuaishou", type = "Video")
public class KuaiShouVideo extends BaseVideoPlatform {
    private static final String TAG = "ValretixAds_KuaiShouVideo";
    private VideoEventListener mVideoEventListener;
    /**
     * Stays empty until show sets it, so every failure or load callback raised during preload
     * carries "" as the block id.
     */
    private String mOurBlockId = "";
    private int mStatusCode = 0;
    /**
     * Raised by onRewardVerify and cleared in onPageDismiss, so each dismissal reports only the
     * reward earned in that showing.
     */
    private boolean isReward = false;
    IAdRequestManager adRequestManager;
    /**
     * Holds only the first ad of the last successful load; each new load replaces it.
     */
    KsRewardVideoAd curVideo;

    @Override
    public String getPlatformName() {
        return "Kuaishou";
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, final String appkey, final String blockId,
                        String appSecret, VideoEventListener pVideoEventListener) {
        LogUtil.i(TAG, "Kuaishou preload : [appKey=" + appkey + ",blockId=" + blockId + ",level=" + platformPriceLevel + "]");
        mVideoEventListener = pVideoEventListener;

        // Checked in order block id, app key, activity; the first empty one fails the preload with
        // status 4, using CONFIG_ERROR for the keys and INVALID_ARGUMENT for the activity.
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String logMsg = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, logMsg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, logMsg);
            return;
        }
        if (TextUtils.isEmpty(appkey)) {
            mStatusCode = 4;
            String logMsg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, logMsg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, logMsg);
            return;
        }
        if (activity == null) {
            mStatusCode = 4;
            String logMsg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, logMsg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, logMsg);
            return;
        }

        // Status 1 and event "03" are set before the request is posted, so they precede any SDK
        // callback.
        mStatusCode = 1;
        reportEvent("03");

        // Initialization and the request run later on the activity's UI thread; preload returns
        // first, and results arrive only through ProxyLoadListener or the failure branches below.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KuaiShouClient.initSDK(activity,appkey);

                adRequestManager = KsAdSDK.getAdManager();
                if (adRequestManager != null) {
                    try {
                        // A non-numeric block id makes parseLong throw; the catch reports it as
                        // THIRD_PARTY_ERROR with status 4.
                        AdScene adScene = new AdScene(Long.parseLong(blockId));
                        adRequestManager.loadRewardVideoAd(adScene,new ProxyLoadListener());
                    } catch (Throwable e) {
                        LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                        mStatusCode = 4;
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Unknown error for load ad: " + e.getMessage());
                        }
                    }
                } else {
                    LogUtil.w(TAG, "KuaiShow: Ad platform is not available.");
                    mStatusCode = 4;
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Ad platform is not available.");
                    }
                }


            }
        });
    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        LogUtil.i(TAG, "KuaiShouVideo show-->" + ourBlockId);
        mOurBlockId = ourBlockId;

        // Playback is posted to the UI thread of the activity passed here, which may differ from
        // the one used for preload.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plays only if a loaded ad exists and the SDK still reports it enabled; otherwise
                // the caller gets onPlayFailed and onUnlockPlatform(2) with status 4.
                if (curVideo != null && curVideo.isAdEnable()) {
                    reportEvent("14");
                    // A fresh ProxyShowListener is attached before each showing, so the events of
                    // that showing use the current mOurBlockId.
                    curVideo.setRewardAdInteractionListener(new ProxyShowListener());
                    // Sound on and showLandscape false for every showing.
                    VideoPlayConfig config = new VideoPlayConfig.Builder().setVideoSoundEnable(true).showLandscape(false).build();
                    curVideo.showRewardVideoAd(activity, config);
                } else {
                        LogUtil.e(TAG, "Return ready status, but TTRewardVideoAd is null.");
                        mStatusCode = 4;
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onPlayFailed(mOurBlockId);
                            mVideoEventListener.onUnlockPlatform(2);
                        }
                }
            }
        });
    }

    @Override
    public String[] requiredPermission() {
        // No runtime permissions are requested for this platform.
        return new String[0];
    }


    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= 16;
    }


    private void reportEvent(String event) {
        String realDspId;
        // A level of 0 or below gives the plain dsp id "Kuaishou"; level 3 gives "Kuaishou3".
        if (platformPriceLevel <= 0) {
            realDspId = "Kuaishou";
        } else {
            realDspId = "Kuaishou" + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(event)
                .setDspId(realDspId)
                .setDspVersion("2.6.8");
        // The block id is added to a report only once show has set a non-empty one.
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportVideo(builder);
    }

    private class ProxyLoadListener implements IAdRequestManager.RewardVideoAdListener {
        @Override
        public void onError(int i, String s) {
            LogUtil.w(TAG, "onError:" + i + " " + s);
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                // Load errors from the SDK become INTERNAL_ERROR with a message like "code:40003
                // message:no fill".
                mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + i + "   message:" + s);
            }
        }

        @Override
        public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
            // Only the first ad is kept and later ones are ignored; a null or empty list fails
            // with INTERNAL_ERROR and status 4.
            if (list != null && list.size() > 0) {
                curVideo = list.get(0);
                LogUtil.d(TAG, "onRewardVideoCached");
                reportEvent("04");
                mStatusCode = 2;
                if (mVideoEventListener != null) {
                    mVideoEventListener.onAdLoaded(mOurBlockId);
                }
            } else {
                LogUtil.d(TAG, "request success, but have not any ad can be use");
                mStatusCode = 4;
                if (mVideoEventListener != null) {
                    mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "request success, but have not any ad can be use");
                }
            }
        }

    }

    private class ProxyShowListener implements KsRewardVideoAd.RewardAdInteractionListener {
        @Override
        public void onAdClicked() {
            LogUtil.d(TAG, "onAdClicked: ");
            reportEvent("06");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoClicked(mOurBlockId);
            }
        }

        @Override
        public void onPageDismiss() {
            LogUtil.i(TAG, "onAdClose");
            // Event "08" is reported before "07" only when onRewardVerify fired during this
            // showing; the same flag goes to onVideoFinished, then is reset for the next showing.
            if (isReward) {
                reportEvent("08");
            }
            reportEvent("07");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoFinished(mOurBlockId, isReward);
            }
            isReward = false;
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            LogUtil.d(TAG, "onVideoPlayError: " + code + " " + extra);
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }

        @Override
        public void onVideoPlayEnd() {
            LogUtil.d(TAG, "onVideoPlayEnd: ");
        }

        @Override
        public void onVideoPlayStart() {
            LogUtil.i(TAG, "onAdShow");
            mStatusCode = 3;
            reportEvent("05");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoStarted(mOurBlockId, "Kuaishou");
                mVideoEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onRewardVerify() {
            isReward = true;
            LogUtil.d(TAG, "onRewardVerify: ");
        }


    }


}
