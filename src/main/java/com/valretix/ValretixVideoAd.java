/*
 * One listener covers a rewarded video from load to dismissal, and dismissal reports whether the
 * video played to the end.
 */
package com.valretix;

/**
 * 激励视频的回调定义
 */
public class ValretixVideoAd {

    public interface AdListener {

        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);

        void onAdDisplayed(String blockId);

        void onAdClicked(String blockId);

        void onAdDismissed(String blockId, boolean isCompletePlay);

        void onAdError(String blockId, int code, String msg);
    }
}
