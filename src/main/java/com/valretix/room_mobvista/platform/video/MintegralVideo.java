/*
 * Adapts Mintegral rewarded video to the platform's video interface, registered as channel
 * "Mobvista" of type "Video". preload checks its arguments, then on the UI thread starts the SDK
 * once per process through a shared config flag, creates the reward handler on first use and
 * starts a load. The handler's listener moves mStatusCode through the states noted below, reports
 * numbered events and forwards results to the listener saved in preload. show plays only when the
 * state is 2 and the handler says it is ready.
 */
package com.valretix.room_mobvista.platform.video;

import android.app.Activity;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.valretix.ValretixAdsConfig;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_mobvista.platform.thirdparty.MTGAdManagerHolder;

import java.util.Map;

/**
 * Mintegral视频广告平台
 */
@IChannel(key = MintegralVideo.NAME, type = "Video")
public class MintegralVideo extends BaseVideoPlatform {

    public static final String NAME = "Mobvista";
    private static final String TAG = "ValretixAds_" + MintegralVideo.class.getSimpleName();
    /**
     * Replaced on every preload. Handler callbacks always go to the listener set most recently.
     */
    private VideoEventListener mVideoEventListener;
    /**
     * Created by the first preload that reaches the UI thread and reused after that, so its
     * placement id stays the blockId of that first preload.
     */
    private MTGRewardVideoHandler mRewardVideoHandler;

    // 状态机 0 默认，1 开始获取广告，2 广告获取成功，3 广告展示， 4 错误
    private int mStatusCode = 0;
    /**
     * Set only in show and sent with every callback and report. Until the first show, it holds its
     * initial value.
     */
    private String mOurBlockId = "";
    
    @Override
    public void preload(final Activity activity, final String appkey, final String blockId,final String appSecret, VideoEventListener videoEventListener) {
        LogUtil.i(TAG, "preload Mintegral : [appKey=" + appkey + ",blockId=" + blockId + "]");
        this.mVideoEventListener = videoEventListener;
        if (TextUtils.isEmpty(blockId)) {
            // Each of the three config checks sets state 4 and fails with CONFIG_ERROR. They run
            // in the order blockId, appKey, appSecret, which decides the message when more than
            // one is empty.
            mStatusCode = 4;
            String parameterEmptyLogger = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, parameterEmptyLogger);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, parameterEmptyLogger);
            return;
        }

        if (TextUtils.isEmpty(appkey)) {
            mStatusCode = 4;
            String parameterEmptyLogger = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, parameterEmptyLogger);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, parameterEmptyLogger);
            return;
        }

        if (TextUtils.isEmpty(appSecret)) {
            mStatusCode = 4;
            String parameterEmptyLogger = LogMsgConstants.getParameterEmptyLogger("appSecret");
            LogUtil.w(TAG, parameterEmptyLogger);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, parameterEmptyLogger);
            return;
        }

        // Unlike the checks above, a null activity fails with INVALID_ARGUMENT and leaves
        // mStatusCode unchanged.
        if (activity == null) {
            String parameterEmptyLogger = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, parameterEmptyLogger);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, parameterEmptyLogger);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Process-wide flag in ValretixAdsConfig. It is set before init runs, so later
                // preloads skip init whatever the outcome.
                if (!ValretixAdsConfig.mintegralStatus) {
                    ValretixAdsConfig.mintegralStatus = true;


                    MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
                    // appSecret goes in the slot where MTGAdManagerHolder.doSDKInit passes appId,
                    // and appkey in the key slot.
                    Map<String, String> map = sdk.getMTGConfigurationMap(appSecret, appkey); //获取配置信息
                    /**
                     * init MSDK
                     * @param configMap
                     * @param context
                     */
                    sdk.init(map, activity.getApplication());
                }
                // Reports "03" as the load starts, together with state 1.
                reportEvent("03");
                mStatusCode = 1;
                if (mRewardVideoHandler == null){
                    initAd(activity,blockId);
                }
                // load runs on every preload, including when the handler already exists.
                mRewardVideoHandler.load();
            }
        });
    }

    private void initAd(final Activity act,String thirdBlockId) {
        mRewardVideoHandler = new MTGRewardVideoHandler(act, thirdBlockId);

        //set video listener
        mRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {

            // Only this callback moves the state to 2. The onLoadSuccess callback below does
            // nothing.
            public void onVideoLoadSuccess(String placementId) {
                LogUtil.d(TAG, "onVideoLoadSuccess");
                mStatusCode = 2;
                reportEvent("04");
                if (mVideoEventListener != null) {
                    mVideoEventListener.onAdLoaded(mOurBlockId);
                }
            }

            public void onLoadSuccess(String placementId) {
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                LogUtil.d(TAG, "onVideoLoadFail:" + errorMsg);
                // A load failure sets state 4 and sends no report. The listener gets
                // INTERNAL_ERROR with the SDK's message.
                mStatusCode = 4;
                if (mVideoEventListener != null) {
                    mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, errorMsg);
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                mStatusCode = 3;
                reportEvent("05");
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoStarted(mOurBlockId, NAME);
                    // onUnlockPlatform gets 1 when playback starts and 2 when playback fails, both
                    // here and in show.
                    mVideoEventListener.onUnlockPlatform(1);
                }
            }

            @Override
            public void onAdClose(boolean rewardInfo, String rewardName, float rewardAmount) {
                //rewardInfo is true means completely viewing
                LogUtil.d(TAG, "onAdClose: " + rewardInfo);
                // Reports "07" on every close and also "08" when rewardInfo is true. The state
                // stays 3 after the ad closes.
                reportEvent("07");
                if (rewardInfo){
                    reportEvent("08");
                }
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoFinished(mOurBlockId, rewardInfo);
                }
            }

            @Override
            public void onShowFail(String errorMsg) {
                LogUtil.d(TAG, "onShowFail: " + errorMsg);
                mStatusCode = 4;
                if (mVideoEventListener != null) {
                    mVideoEventListener.onPlayFailed(mOurBlockId);
                    mVideoEventListener.onUnlockPlatform(2);
                }
            }

            public void onVideoAdClicked(String s) {
                LogUtil.d(TAG, "onVideoAdClicked: " + s);
                // Reports "06" for a click.
                reportEvent("06");
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoClicked(mOurBlockId);
                }
            }

            public void onVideoComplete(String s) {
                LogUtil.d(TAG, "onVideoComplete: " + s);
            }

            public void onEndcardShow(String s) {
                LogUtil.d(TAG, "onEndcardShow: " + s);
            }
        });
    }

    @Override
    public void show(Activity activity, String blockId, String ourBlockId) {
        LogUtil.i(TAG, "Mintegral showAd: " + ourBlockId);
        mOurBlockId = ourBlockId;
        // Example: load success sets 2, show plays, and onAdShow sets 3. A second show then takes
        // this branch and sets 4, and state 2 returns only after a later load succeeds.
        if (mStatusCode != 2 || mRewardVideoHandler == null || !mRewardVideoHandler.isReady()) {
            LogUtil.w(TAG, "No ready but call show()");
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
            return;
        }
        mRewardVideoHandler.show("1");
        // Reports "14" once the show request is made, before onAdShow reports "05".
        reportEvent("14");
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }
    
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType)
                .setDspId(NAME).setDspVersion("10.2.1").setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public String[] requiredPermission() {
        // Asks for no runtime permissions. The returned array is empty.
        return new String[0];
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }

    @Override
    public boolean isSDKIncluded() {
        // Delegates to the static four-class reflection check.
        return MTGAdManagerHolder.isSDKIncluded();
    }

}
