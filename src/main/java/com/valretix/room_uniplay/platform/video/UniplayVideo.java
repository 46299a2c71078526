/*
 * Adapts the third-party rewarded-video SDK to BaseVideoPlatform. preload checks its arguments,
 * builds the SDK listeners once, and on the UI thread creates the shared VideoAd once and asks it
 * to load. SDK callbacks then update statusCode, send report events and forward to the current
 * VideoEventListener. show plays only after the ready callback has set the cached state, so
 * preload must come first. show also sets the block id that later callbacks and reports carry.
 */
package com.valretix.room_uniplay.platform.video;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_uniplay.platform.thirdparty.UniplayAdHolder;
import com.uniplay.adsdk.VideoAd;
import com.uniplay.adsdk.VideoAdListener;
import com.uniplay.adsdk.imp.OnVideoLPGListener;

@IChannel(key = UniplayVideo.NAME, type = "Video")
public class UniplayVideo extends BaseVideoPlatform {
    public static final String NAME = "Uniplay";
    public static final String VERSION = "6.1.9";
    private static final String TAG = "ValretixAds_UniplayVideo";

    /**
     * Created on the first UI-thread load, then reused by later preloads and by show.
     */
    private VideoAd mVideoAd;
    private VideoAdListener mUniplayVideoListener;
    private OnVideoLPGListener mUniplayLPGListener;
    /**
     * Each preload replaces this field, and the anonymous listeners read it at callback time, so
     * callbacks go to the most recent listener.
     */
    private VideoEventListener mVideoEventListener;
    // 1: loading, 2: cached, 3: showed, 4: failed
    private int statusCode = 0;
    /**
     * Stays empty until show assigns it, so load callbacks and reports before the first show carry
     * the empty id; reportEvent then leaves the block id off.
     */
    private String mOurBlockId = "";
    /**
     * Set by the completion callback and read, then cleared, by the close callback, so each play
     * starts out unrewarded.
     */
    private boolean isReward = false;

    @Override
    public void preload(final Activity activity, final String appkey, String blockId, String appSecret, VideoEventListener videoEventListener) {
        LogUtil.i(TAG, "preload uniplay : [appKey=" + appkey + "]");
        mVideoEventListener = videoEventListener;

        // appKey is checked before activity, so when both are missing the failure is reported as
        // CONFIG_ERROR.
        if (TextUtils.isEmpty(appkey)) {
            statusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }
        if (activity == null) {
            statusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, msg);
            return;
        }

        // Built only once per instance; they capture fields rather than preload's parameters, so
        // later preloads reuse them unchanged.
        if (mUniplayVideoListener == null) {
            mUniplayVideoListener = new VideoAdListener() {
                @Override
                public void onVideoAdReady() {
                    LogUtil.i(TAG, "onVideoAdReady");
                    statusCode = 2;
                    reportEvent("04");
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onAdLoaded(mOurBlockId);
                    }
                }

                @Override
                public void onVideoAdStart() {
                    LogUtil.i(TAG, "onVideoAdStart");
                    statusCode = 3;
                    reportEvent("05");
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoStarted(mOurBlockId, NAME);
                        mVideoEventListener.onUnlockPlatform(1);
                    }
                }

                @Override
                public void onVideoAdProgress(int progress, int duration) {
                }

                @Override
                public void onVideoAdFailed(String s) {
                    LogUtil.w(TAG, "onVideoAdFailed: " + s);
                    statusCode = 4;
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, s);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    // 视频播放完成，可发放奖励
                    LogUtil.i(TAG, "onVideoAdComplete");
                    // Completion must arrive before close for onVideoFinished to report true; a
                    // close without completion reports false.
                    isReward = true;
                }

                @Override
                public void onVideoAdClose() {
                    LogUtil.i(TAG, "onVideoAdClose");
                    // A rewarded close reports "08" before "07", and an unrewarded close reports
                    // only "07".
                    if (isReward) {
                        reportEvent("08");
                    }
                    reportEvent("07");
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoFinished(mOurBlockId, isReward);
                    }
                    isReward = false;
                }
            };
        }
        if (mUniplayLPGListener == null) {
            mUniplayLPGListener = new OnVideoLPGListener() {
                @Override
                public void onVideoLPGClickListener() {
                    LogUtil.i(TAG, "onVideoLPGClickListener");
                    reportEvent("06");
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoClicked(mOurBlockId);
                    }
                }
            };
        }
        reportEvent("03");
        // Set before the load is posted, so getStatusCode already returns 1 before the UI thread
        // runs the request.
        statusCode = 1;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoAd == null) {
                    // The appkey is passed only when the instance is first created, so a later
                    // preload with a different key still uses the first one.
                    mVideoAd = VideoAd.getInstance().init(activity, appkey, mUniplayVideoListener);
                    mVideoAd.setOnLPGClickListener(mUniplayLPGListener);
                }
                mVideoAd.loadVideoAd();
            }
        });
    }

    /**
     * Every report carries the event type, the platform name and VERSION; the block id is added
     * only when it is non-empty.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(NAME)
                .setDspVersion(VERSION);
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        LogUtil.i(TAG, "Uniplay show: " + ourBlockId);
        mOurBlockId = ourBlockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Playback needs the cached state set by onVideoAdReady. Any other state,
                // including a second show after playback has moved the state to 3, marks the ad
                // failed, so another preload is needed first.
                if (mVideoAd == null || statusCode != 2) {
                    statusCode = 4;
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onPlayFailed(mOurBlockId);
                        mVideoEventListener.onUnlockPlatform(2);
                    }
                } else {
                    //播放广告
                    mVideoAd.playVideoAd();
                    // "14" is reported after playVideoAd is called, not after playback actually
                    // starts.
                    reportEvent("14");
                }
            }
        });

    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }

    @Override
    public String[] requiredPermission() {
        // An empty array, so no extra permissions are declared for this platform.
        return new String[0];
    }

    @Override
    public boolean isSDKIncluded() {
        // Uses the application context held by ClientProperties; if that is null, only the class
        // checks decide the result.
        return UniplayAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
