/*
 * Loads banner ads through the SDK and docks each returned view at the top or bottom of a
 * FrameLayout supplied by the caller. loadAd passes the shared throttle, records the type and
 * position, and builds a fresh SDK banner object on every accepted call. onBannerLoaded then swaps
 * the old view for the new one. Only integer positions are supported, and no toast is shown while
 * a load is pending.
 */
package com.obvotor.ad.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mob4399.adunion.AdUnionBanner;
import com.mob4399.adunion.listener.OnAuBannerAdListener;

public class BannerAdUtil extends AdUtilParent implements OnAuBannerAdListener {

    private FrameLayout mAdContainer;
    private AdUnionBanner mBannerAd;
    private View bannerView;
    private int mType;

    public BannerAdUtil(Activity activity, FrameLayout adContainer) {
        super(activity);
        mAdContainer = adContainer;
    }

    public void loadAd(int adPosition) {
        this.loadAd(adPosition, 0);
    }

    // 模式 0顶部 1 底部
    public void loadAd(int adPosition, int type) {
        if (isLoadAd()) {
            LogUtil.i("load banner Ad ---" + adPosition);
            mType = type;
            mAdPosition = adPosition + "";
            mBannerAd = new AdUnionBanner(mActivity, AdUtil.getBannerAd(mActivity), this);
            mBannerAd.loadAd();
        } else {
            LogUtil.i("load banner Ad ---loading=" + mAdPosition);
        }
    }

    public void loadAd(String adPosition, int type) {
        LogUtil.i("不支持");
    }

    @Override
    protected void toastLoadingAd() {

    }

    private void removeAdView() {
        if (mAdContainer != null && bannerView != null) {
            mAdContainer.removeView(bannerView);
            bannerView = null;
        }
    }

    @Override
    public void onBannerLoaded(View view) {
        LogUtil.i("onBannerLoaded");
        // Removing first keeps at most one banner in the container, and clearing isAdLoading lets
        // the next loadAd through.
        removeAdView();
        bannerView = view;
        isAdLoading = false;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Type values other than 0 or 1 leave the gravity unset.
        if (mType == 0) {
            lp.gravity = Gravity.TOP;
        } else if (mType == 1) {
            lp.gravity = Gravity.BOTTOM;
        }
        mAdContainer.addView(view, lp);
    }

    @Override
    public void onBannerFailed(String s) {
        LogUtil.i("onAdFailed:errMsg=" + (s != null ? s : ""));
        // Failure only clears the loading flag; Unity is not notified for banners.
        isAdLoading = false;
    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onBannerClosed() {

    }
}
