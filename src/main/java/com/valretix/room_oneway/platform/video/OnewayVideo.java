/*
 * Adapts the Oneway rewarded-video SDK to BaseVideoPlatform under the channel key "Oneway".
 * preload validates its inputs, reports a pull event and marks the ad as loading. On its first
 * successful pass, it initialises the shared OnewayController and then OWRewardedAd with the
 * listener defined at the end of the class. That listener moves mStatusCode to ready, showing or
 * failed, reports each stage and forwards it to the VideoEventListener stored by preload. show
 * plays only when both the status and the SDK say the ad is ready.
 */
package com.valretix.room_oneway.platform.video;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.InitCallback;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_oneway.platform.thirdparty.OnewayController;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

@IChannel(key = OnewayVideo.NAME, type = "Video")
public class OnewayVideo extends BaseVideoPlatform {

    private static final String TAG = "ValretixAds_" + OnewayVideo.class.getSimpleName();

    public static final String NAME = "Oneway";
    private static final String AD_TAG = "reward_ad";

    // 状态码：0 初始，1 加载中，2 加载成功，3 展示中，4 加载失败
    private int mStatusCode = 0;
    /**
     * Set only by show, so failures reported from preload carry an empty block id unless show ran
     * earlier.
     */
    private String mOurBlockId = "";
    private VideoEventListener mVideoEventListener;

    /**
     * Set in the init success callback. Once it is true, later preload calls only report the pull
     * event and set status 1, and they rely on the listener already registered with OWRewardedAd.
     */
    private volatile boolean isRewardVideoInitialized = false;

    @Override
    public String getPlatformName() {
        return NAME;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, String appkey, String blockId, String appSecret,
            final VideoEventListener videoEventListener) {
        LogUtil.i(TAG, "preload oneway : [appKey=" + appkey + "]");
        // 记录回调对象
        mVideoEventListener = videoEventListener;
        // appkey非空性校验
        if (TextUtils.isEmpty(appkey)) {
            // An empty app key fails the load before any report or init; for example, appkey ""
            // ends here with status 4 and a CONFIG_ERROR callback.
            mStatusCode = 4;
            String loggerMsg = LogMsgConstants.getParameterEmptyLogger("appKey");

            LogUtil.w(TAG, loggerMsg);
            callbackLoadFailed(videoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, loggerMsg);
            return;
        }

        // activity非空性校验
        if (activity == null) {
            mStatusCode = 4;
            String loggerMsg = LogMsgConstants.getParameterEmptyLogger("activity");

            LogUtil.w(TAG, loggerMsg);
            callbackLoadFailed(videoEventListener, mOurBlockId,
                    ValretixAdsError.INVALID_ARGUMENT, loggerMsg);
            return;
        }
        // 上报：第三方平台拉取广告事件
        reportEvent("03");
        // Status 1 holds until onAdReady sets 2, or until an init failure or SDK error sets 4.
        mStatusCode = 1;
        // 初始化
        if (!isRewardVideoInitialized) {
            // The controller posts its callback to the main thread, so OWRewardedAd.init runs
            // there even when preload is called from another thread.
            OnewayController.getInstance().init(activity, appkey, new InitCallback() {
                @Override
                public void success() {
                    isRewardVideoInitialized = true;
                    OWRewardedAd.init(activity, mRewardedAdListener);
                }

                @Override
                public void fail(Throwable throwable) {
                    // isRewardVideoInitialized stays false here, so the next preload retries
                    // initialisation.
                    mStatusCode = 4;
                    callbackLoadFailed(mVideoEventListener, mOurBlockId,
                            ValretixAdsError.THIRD_PARTY_ERROR,
                            "Init OneWay SDK failed: " + throwable);
                }
            });
        }
    }

    /**
     * Each report is tagged with this platform's name and, once show has supplied one, the block
     * id.
     */
    private void reportEvent(final String eventCode) {
        // 事件上报
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventCode)
                .setDspId(NAME)
                .setDspVersion("2.4.0");
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }

        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public void show(Activity activity, String blockId, String ourBlockId) {
        mOurBlockId = ourBlockId;
        // The local status must be 2 (set by onAdReady), and the SDK must also report a ready ad.
        // After a show, the status is 3, so a second show with no new onAdReady takes the failure
        // branch.
        if (mStatusCode == 2 && OWRewardedAd.isReady()) {
            LogUtil.i(TAG, "OnewayVideo show");
            OWRewardedAd.show(activity, "reward_ad");
            reportEvent("14");
        } else {
            LogUtil.w(TAG, "oneway isn't ready but call show()");
            // Failure is reported through the listener rather than thrown; nothing is signalled if
            // preload never stored a listener.
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    @Override
    public boolean isSDKIncluded() {
        return OnewayController.isSDKIncluded();
    }

    /**
     * Registered once, through OWRewardedAd.init; its callbacks update the enclosing instance's
     * mStatusCode and use its mVideoEventListener.
     */
    private OWRewardedAdListener mRewardedAdListener = new OWRewardedAdListener() {

        @Override
        public void onAdReady() {
            LogUtil.d(TAG, "onAdReady");
            reportEvent("04");

            mStatusCode = 2;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoaded(mOurBlockId);
            }
        }

        @Override
        public void onAdShow(String tag) {
            LogUtil.d(TAG, "onAdShow tag : " + tag);

            mStatusCode = 3;
            reportEvent("05");

            if (mVideoEventListener != null) {
                // 回调：广告开始播放
                mVideoEventListener.onVideoStarted(mOurBlockId, NAME);
                mVideoEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onAdClick(String tag) {
            LogUtil.d(TAG, "onAdClick");

            reportEvent("06");

            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoClicked(mOurBlockId);
            }
        }

        @Override
        public void onAdClose(String tag, OnewayAdCloseType result) {
            LogUtil.d(TAG, "OnAdClose: " + tag + ", result: " + result);

            reportEvent("07");

            // SKIPPED sends onVideoFinished with false, COMPLETED sends it with true, and ERROR
            // sends a play failure; any other result only sends the close report.
            if (result == OnewayAdCloseType.SKIPPED) {
                reportEvent("16");

                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoFinished(mOurBlockId, false);
                }
            } else if (result == OnewayAdCloseType.COMPLETED) {
                reportEvent("08");

                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoFinished(mOurBlockId, true);
                }
            } else if (result == OnewayAdCloseType.ERROR) {
                if (mVideoEventListener != null) {
                    mVideoEventListener.onPlayFailed(mOurBlockId);
                    mVideoEventListener.onUnlockPlatform(2);
                }
            }
        }

        @Override
        public void onAdFinish(String tag, OnewayAdCloseType onewayAdCloseType, String message) {
            LogUtil.d(TAG, "onAdFinish: " + tag + ", type: " + onewayAdCloseType + "message: " + message);
        }

        @Override
        public void onSdkError(OnewaySdkError onewaySdkError, String msg) {
            LogUtil.e(TAG, "Error : " + onewaySdkError + " " + msg);

            // Any SDK error marks the ad failed, even after it was ready or showing, and the
            // failure callback passes an empty block id.
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoadFailed("", ValretixAdsError.INTERNAL_ERROR, msg);
            }
        }
    };
}
