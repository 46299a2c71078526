/*
 * Adapts the Kuaishou rewarded-video SDK to the BaseVideoPlatform contract. preload checks its
 * arguments, initializes the SDK on the UI thread and requests ads through ProxyLoadListener,
 * which keeps the first returned ad in curVideo. show then plays that ad with ProxyShowListener
 * attached. Both proxies turn SDK callbacks into VideoEventListener calls and reportEvent reports,
 * and they share mStatusCode, mOurBlockId, isReward and the listener stored by preload. A
 * successful preload must come before show, because show only plays an ad already held in
 * curVideo. mStatusCode goes to 1 when loading starts, 2 on load success, 3 on play start and 4 on
 * any failure.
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

@IChannel(key = "Kuaishou_V2", type = "Video")
public class KuaiShouVideoV2 extends BaseVideoPlatform {

    private static final String TAG = "ValretixAds_KuaiShouVideo";
    /**
     * Block id passed with listener callbacks and reports; only show assigns it, so callbacks
     * during a load carry whatever the previous show set.
     */
    private String mOurBlockId = "";
    private boolean isReward = false;// 是否发放激励
    /**
     * Starts at 0 before the first preload and is returned unchanged by getStatusCode.
     */
    private int mStatusCode = 0;

    // 激励视频
    KsRewardVideoAd curVideo;
    /**
     * Fetched from KsAdSDK on each preload after initialization and used only inside that same
     * runnable.
     */
    IAdRequestManager adRequestManager;
    /**
     * Replaced on every preload; every callback below null-checks it, while the early argument
     * failures hand it to callbackLoadFailed instead.
     */
    private VideoEventListener mVideoEventListener;

    @Override
    public String getPlatformName() {
        return "Kuaishou";
    }

    @Override
    public String[] requiredPermission() {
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

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, final String appkey, final String blockId, String appSecret, VideoEventListener pVideoEventListener) {
        LogUtil.i(TAG, "Kuaishou preload : [appKey=" + appkey + ",blockId=" + blockId + ",level=" + platformPriceLevel + "]");
        this.mVideoEventListener = pVideoEventListener;

        // Checks run in the order blockId, appKey, activity; the first failure sets status 4,
        // reports through callbackLoadFailed and returns, so an empty blockId together with a null
        // activity reports only the blockId error.
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String noBlockId = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, noBlockId);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, noBlockId);
            return;
        }

        if (TextUtils.isEmpty(appkey)) {
            mStatusCode = 4;
            String noAppId = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, noAppId);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, noAppId);
            return;
        }

        // The activity check comes last and reports INVALID_ARGUMENT rather than CONFIG_ERROR;
        // runOnUiThread below dereferences it.
        if (activity == null) {
            mStatusCode = 4;
            String noActivity = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, noActivity);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, noActivity);
            return;
        }

        //开始加载广告
        mStatusCode = 1;
        // Sent before the UI-thread work, so this report goes out even if the load later fails.
        reportEvent("03");
        // SDK setup and the load request run on the UI thread; preload returns at once and the
        // result arrives later through ProxyLoadListener or the failure branches here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // KuaiShouClient initializes only on its first call, so a later preload with a
                // different appkey keeps the first app id.
                KuaiShouClient.initSDK(activity, appkey);
                adRequestManager = KsAdSDK.getAdManager();
                if (adRequestManager != null) {
                    try {
                        // blockId must parse as a decimal long; for example "abc" makes parseLong
                        // throw NumberFormatException, which the catch below reports as
                        // THIRD_PARTY_ERROR with status 4.
                        AdScene adScene = new AdScene(Long.parseLong(blockId));
                        adRequestManager.loadRewardVideoAd(adScene, new ProxyLoadListener());
                    } catch (Throwable e) {
                        LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                        mStatusCode = 4;
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                                    "Unknown error for load ad: " + e.getMessage());
                        }
                    }
                } else {
                    // A null manager is reported as a third-party failure with status 4, and no
                    // request is made.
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
        // Stored before posting, so every callback and report for this play uses the new id.
        this.mOurBlockId = ourBlockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plays only an ad kept by a successful load that isAdEnable still accepts;
                // otherwise the play fails with status 4 and the SDK is never called.
                if (curVideo != null && curVideo.isAdEnable()) {
                    reportEvent("14");
                    // The listener is attached before showRewardVideoAd so that start, reward and
                    // dismiss callbacks for this play are received.
                    curVideo.setRewardAdInteractionListener(new ProxyShowListener());
                    VideoPlayConfig playConfig = new VideoPlayConfig.Builder()
                            .setVideoSoundEnable(true).showLandscape(true).build();
                    curVideo.showRewardVideoAd(activity, playConfig);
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


    /**
     * Receives the outcome of loadRewardVideoAd; SDK errors become INTERNAL_ERROR, with code and
     * message joined into the text.
     */
    private class ProxyLoadListener implements IAdRequestManager.RewardVideoAdListener {

        @Override
        public void onError(int code, String message) {
            LogUtil.w(TAG, "onError:" + code + " " + message);
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR,
                        "code:" + code + "   message:" + message);
            }
        }

        @Override
        public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
            // A null or empty list counts as a failure even though the request itself succeeded.
            if (adList != null && adList.size() > 0) {
                // Only the first ad is kept, and it replaces any ad from an earlier load.
                curVideo = adList.get(0);
                LogUtil.d(TAG, "onRewardVideoCached");

                reportEvent("04");
                //通知上层加载成功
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


    /**
     * Attached anew on each show; it tracks whether a reward was verified between play start and
     * page dismissal.
     */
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
            // Example: if onRewardVerify ran during this play, event 08 is sent and then 07, and
            // onVideoFinished gets true; otherwise only 07 is sent and it gets false.
            if (isReward) {
                reportEvent("08");
            }
            reportEvent("07");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoFinished(mOurBlockId, isReward);
            }
            // Reset after reporting, so the next play starts unrewarded.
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
                mVideoEventListener.onVideoStarted(mOurBlockId, "Kuaishou_V2");
                mVideoEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onRewardVerify() {
            // Only records the reward; it is reported when the page is dismissed.
            isReward = true;
            LogUtil.d(TAG, "onRewardVerify: ");
        }
    }


    /**
     * Builds a report tagged with the DSP name and, when set, the block id, and sends it through
     * ReportHelper's shared instance.
     */
    private void reportEvent(String eventType) {
        String _mDspName;
        // Example: platformPriceLevel 3 gives Kuaishou3, while 0 or any negative level gives plain
        // Kuaishou.
        if (platformPriceLevel <= 0) {
            //使用默认价格
            _mDspName = "Kuaishou";
        } else {
            //使用本地价格
            _mDspName = "Kuaishou" + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(_mDspName)
                .setDspVersion("2.6.8");
        // An empty id, as before the first show, leaves the block id off the report.
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportVideo(builder);
    }

}
