/*
 * Manages one interstitial ad object at a time, created in the constructor and replaced when a
 * show is requested before it has loaded. isAdLoaded, set by onInterstitialLoaded, decides whether
 * loadAd shows the ad or builds a new one. Load failures are reported to Unity as OnShowAdFail
 * with the stored position.
 */
package com.obvotor.ad.util;

import android.app.Activity;
import android.os.Handler;

import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;
import com.unity3d.player.UnityPlayer;

public class InterstitialAdUtil extends AdUtilParent implements OnAuInterstitialAdListener {

    private AdUnionInterstitial mInterstitialAd;
    private boolean isAdLoaded;

    public InterstitialAdUtil(Activity activity) {
        super(activity);
        mHandler = new Handler();
        mInterstitialAd = new AdUnionInterstitial(mActivity, AdUtil.getInterstitialAd(mActivity), this);
    }

    public void loadAd(int adPosition) {
        if (isLoadAd()) {
            LogUtil.i("loadInterstitialAdd ---" + adPosition);
            mAdPosition = adPosition + "";
            // Showing consumes the loaded ad: the flag is cleared and no new object is built, so
            // the next accepted call recreates one and a later call shows it. Nothing clears
            // isAdLoading after a show, so calls within 30 s are refused.
            if (isAdLoaded) {
                isAdLoaded = false;
                // The show runs 1000 ms later on the handler created in the constructor.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.show();
                    }
                },1000);
            } else {
                mInterstitialAd = new AdUnionInterstitial(mActivity, AdUtil.getInterstitialAd(mActivity), this);
            }
        } else {
            LogUtil.i("loadInterstitialAdd ---loading=" + mAdPosition);
        }
    }

    public void loadAd(String adPosition) {
        LogUtil.i("不支持");
    }

    @Override
    protected void toastLoadingAd() {
    }

    @Override
    public void onInterstitialLoaded() {
        LogUtil.i("onInterstitialLoaded");
        isAdLoading = false;
        isAdLoaded = true;
    }

    @Override
    public void onInterstitialLoadFailed(String s) {
        LogUtil.i("onAdFailed:errMsg=" + (s != null ? s : ""));
        isAdLoading = false;
        isAdLoaded = false;
        UnityPlayer.UnitySendMessage(unityCallbackName, "OnShowAdFail", mAdPosition+"");
    }

    @Override
    public void onInterstitialClicked() {

    }

    @Override
    public void onInterstitialClosed() {

    }
}
