package com.valretix.listener;

import com.valretix.ValretixAdsError;

/**
 * 激励视频平台的回调
 */
public interface VideoEventListener {

    void onAdLoaded(String ourBlockId);

    void onAdLoadFailed(String ourBlockId, ValretixAdsError error, String msg);

    void onVideoStarted(String ourBlockId, String platformName);

    void onVideoClicked(String ourBlockId);

    void onVideoFinished(String ourBlockId, boolean reward);

    void onPlayFailed(String ourBlockId);

    /**
     * @param state 1 after a normal start or close, 2 after a failure
     */
    void onUnlockPlatform(int state);
}
