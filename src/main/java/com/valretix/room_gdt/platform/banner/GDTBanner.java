/*
 * Wraps the older third-party BannerView in the BaseBannerPlatform contract. load checks the app
 * key and block id. It then builds, on the UI thread, a standard-size BannerView that rotates ads
 * every getRealInterval seconds and reports through ADListener. The listener moves the lifecycle
 * to 11 on each receive, and show needs that status before it moves the view into the caller's
 * container. onDestroy releases the view after the base cleanup.
 */
package com.valretix.room_gdt.platform.banner;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import java.util.concurrent.TimeUnit;

/**
 * 广点通 banner 广告位
 */


@IChannel(key = "GDT", type = "Banner")
public class GDTBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_" + GDTBanner.class.getSimpleName();
    /**
     * SDK 横幅对象
     */
    private BannerView mBannerView;

    @Override
    public void load(@NonNull final Activity activity) {
        // If either id is null or empty, the load fails at once with status 12 and no view is
        // created.
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String errorMsg = "NullParams : [appKey=" + getThirdAppKey() +
                    "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(errorMsg);
            refreshLifeCycle(12, errorMsg);
        } else {
            // 开始加载
            reportEvent("03");
            refreshLifeCycle(10);

            MainThreadScheduler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This constructor takes the app key directly, so no separate SDK init happens
                    // here; a repeated load destroys the previous view first.
                    if (mBannerView != null) {
                        mBannerView.destroy();
                    }
                    mBannerView = new BannerView(activity, ADSize.BANNER, getThirdAppKey(), getThirdBlockId());

                    // 设置广告轮播时间，单位为s
                    mBannerView.setRefresh(getRealInterval());
                    // 设置是否显示关闭按钮
                    mBannerView.setShowClose(isShowCloseButton());

                    // 设置广告监听器
                    mBannerView.setADListener(new ADListener());
                    // 发起广告请求
                    mBannerView.loadAD();
                }
            });
        }
    }

    /**
     * 获取广告重新请求的时间间隔，单位为秒，限制在5~120之间
     *
     * @return 时间间隔
     */
    @Override
    protected int getRealInterval() {
        // 转换成秒，服务器下发的单位为毫秒
        int interval = (int) TimeUnit.MILLISECONDS.toSeconds(getExtraParams().getInterval());
        // The server value is in milliseconds and is cut to whole seconds, then clamped. For
        // example, 3000 ms gives 3, raised to 5; 45500 ms gives 45, kept; 300000 ms gives 300,
        // lowered to 120. Zero or negative values also become 5.
        if (interval < 5) {
            interval = 5;
        } else if (interval > 120) {
            interval = 120;
        }
        return interval;
    }

    @Override
    public void show(@NonNull final ViewGroup contains, @NonNull final Activity activity) {
        // 不满足播放条件，并且调用show()的时候
        if (getStatus() != 11) {
            // Without status 11 from a receive callback, show reports 14 and leaves the container
            // untouched.
            LogUtil.w(TAG, "AD is no ready, but call show()");
            refreshLifeCycle(14, "AD is no ready, but call show()");
            return;
        }

        // 开始显示
        MainThreadScheduler.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // onDestroy may have nulled the view before this task runs, hence the second
                // check.
                if (mBannerView != null) {
                    reportEvent("14");
                    contains.setVisibility(View.VISIBLE);
                    contains.removeAllViews();
                    // The view is added without explicit layout params, so the container supplies
                    // its defaults unless the view already carries some.
                    contains.addView(mBannerView);
                } else {
                    LogUtil.w(TAG, "Banner view is destroyed.");
                    refreshLifeCycle(14, "Banner view is destroyed.");
                }
            }
        });
    }

    @Override
    public String getDspName() {
        return "GDT";
    }

    @Override
    public String getDspVersion() {
        return "4.211.1081";
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first; the view release and the 07 event with status 16 follow only
        // when a view exists, so repeated calls report once.
        super.onDestroy();
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;

            reportEvent("07");
            refreshLifeCycle(16);
        }
    }

    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    /**
     * 监听
     */
    private class ADListener implements BannerADListener {

        @Override
        public void onNoAD(AdError adError) {
            LogUtil.w(TAG, "onNoAd : errorCode=" + adError.getErrorCode() + ",msg=" + adError.getErrorMsg());
            // The SDK error is only logged; the lifecycle gets status 12 with no message.
            refreshLifeCycle(12);
        }

        @Override
        public void onADReceiv() {
            LogUtil.d(TAG, "onADReceiv");
            // 成功获取数据并缓存
            reportEvent("04");
            // Every receive reports 04 and 11, since there is no loading flag here.
            refreshLifeCycle(11);
        }

        @Override
        public void onADExposure() {
            LogUtil.d(TAG, "onADExposure");
            // 横幅广告曝光（显示）
            reportEvent("05");
            refreshLifeCycle(13);
        }

        @Override
        public void onADClosed() {
            LogUtil.d(TAG, "onADClosed");
            // 横幅广告关闭
            reportEvent("07");
            refreshLifeCycle(16);
        }

        @Override
        public void onADClicked() {
            LogUtil.d(TAG, "onADClicked");
            // 横幅广告被点击时回调
            reportEvent("06");
            // A click sends event 06 and reportClick without changing the status.
            reportClick();
        }

        /**
         * Left-application and overlay callbacks are ignored.
         */
        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADOpenOverlay() {
        }

        @Override
        public void onADCloseOverlay() {
        }

    }

}
