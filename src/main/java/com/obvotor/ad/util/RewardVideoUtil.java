/*
 * Shows reward videos and reports results to Unity: OnShowAdSuccess with the stored position when
 * a video completes, and OnShowAdFail when one fails. loadAd shows the current SDK object if it is
 * ready, and otherwise replaces it with a new one. Repeated calls while a load is pending give a
 * throttled toast.
 */
package com.obvotor.ad.util;

import android.app.Activity;

import com.mob4399.adunion.AdUnionVideo;
import com.mob4399.adunion.listener.OnAuVideoAdListener;
import com.unity3d.player.UnityPlayer;

public class RewardVideoUtil extends AdUtilParent implements OnAuVideoAdListener {

    private AdUnionVideo mRewardVideoAd;

    public RewardVideoUtil(Activity activity) {
        super(activity);
        mRewardVideoAd = new AdUnionVideo(mActivity, AdUtil.getRewardAd(mActivity), this);
    }

    public void loadAd(int adPosition) {
        if (isLoadAd()) {
            LogUtil.i("loadRewardVideoAd ---" + adPosition);
            mAdPosition = adPosition + "";
            // isAdLoading is cleared only by onVideoAdLoaded or onVideoAdFailed, so after a show,
            // further calls stay refused until one of those fires or 30 s pass.
            if (mRewardVideoAd.isReady()) {
                mRewardVideoAd.show();
            } else {
                mRewardVideoAd = new AdUnionVideo(mActivity, AdUtil.getRewardAd(mActivity), this);
            }
        } else {
            LogUtil.i("loadRewardVideoAd ---loading=" + mAdPosition);
        }
    }

    public void loadAd(String adPosition) {
        LogUtil.i("不支持");
    }

    @Override
    protected void toastLoadingAd() {
        AdUtil.toast(mActivity, "广告正在加载中，请不要频繁操作。。");
    }

    @Override
    public void onVideoAdLoaded() {
        LogUtil.i("onVideoAdLoaded");
        isAdLoading = false;
    }

    @Override
    public void onVideoAdShow() {

    }

    @Override
    public void onVideoAdFailed(String s) {
        LogUtil.i("onAdFailed:errMsg=" + (s != null ? s : ""));
        isAdLoading = false;
        UnityPlayer.UnitySendMessage(unityCallbackName, "OnShowAdFail", mAdPosition + "");
    }

    @Override
    public void onVideoAdClicked() {

    }

    @Override
    public void onVideoAdClosed() {

    }

    /**
     * Completion is the only reward point; closing without completing sends nothing to Unity.
     */
    @Override
    public void onVideoAdComplete() {
        LogUtil.i("onReward");
        UnityPlayer.UnitySendMessage(unityCallbackName, "OnShowAdSuccess", mAdPosition + "");
    }

}
