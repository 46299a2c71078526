/*
 * Stand-in for the 4399 ad union SDK (outside code, not served by a registry). It hands each call
 * to the project's own aggregator com.valretix and each callback back to the OnAu* listener.
 */
package com.mob4399.adunion;

import android.app.Activity;
import android.widget.FrameLayout;

import com.mob4399.adunion.listener.OnAuBannerAdListener;
import com.valretix.ads.api.AdSlot;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGBannerAd;

public class AdUnionBanner {
    private final Activity mActivity;
    private final String mAdId;
    private final OnAuBannerAdListener mListener;

    public AdUnionBanner(Activity activity, String adId, OnAuBannerAdListener listener) {
        mActivity = activity;
        mAdId = adId;
        mListener = listener;
    }

    /**
     * Loads a banner; once loaded it is shown in a new view that goes to onBannerLoaded.
     */
    public void loadAd() {
        final FrameLayout bannerView = new FrameLayout(mActivity);
        final MGBannerAd[] banner = new MGBannerAd[1];
        banner[0] = MGAds.creator().bannerObtain(mActivity, new AdSlot.Builder().setBlockId(mAdId).build(),
                new MGBannerAd.BannerAdCallback() {
                    @Override
                    public void onClick() {
                        mListener.onBannerClicked();
                    }

                    @Override
                    public void onCLose() {
                        mListener.onBannerClosed();
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onLoaded() {
                        banner[0].show(bannerView);
                        mListener.onBannerLoaded(bannerView);
                    }

                    @Override
                    public void onLoadFailed(int code, String msg) {
                        mListener.onBannerFailed(msg);
                    }

                    @Override
                    public void onShowFailed(int code, String msg) {
                        mListener.onBannerFailed(msg);
                    }
                });
        banner[0].load();
    }
}
