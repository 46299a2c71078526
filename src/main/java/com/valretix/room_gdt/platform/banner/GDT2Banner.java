/*
 * Wraps the third-party unified banner view in the BaseBannerPlatform contract. load checks the
 * app key and block id, initialises the SDK through GDTManager, and builds a fresh
 * UnifiedBannerView on the UI thread. The view's ADListener then moves the lifecycle through
 * refreshLifeCycle and reportEvent. show only attaches the view once the status is 11, which
 * onADReceive sets after a load, and onDestroy detaches and frees the view. The view field is
 * shared by these UI-thread tasks, and inLoadingProcess ties each load to its first receive
 * callback.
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
import com.valretix.room_gdt.platform.thirdparty.GDTManager;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

/**
 * 广点通 banner 广告位
 */

@IChannel(key = "GDT_V2,GDT_New", type = "Banner")
public class GDT2Banner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_" + GDT2Banner.class.getSimpleName();
    /**
     * SDK 横幅对象
     */
    private UnifiedBannerView mUnifiedBannerView;
    
    /**
     * Set true by load and cleared by the first onADReceive, so only the receive that answers a
     * load reports event 04 and status 11; later receives for the same view leave the lifecycle
     * alone. It is volatile because load runs on the caller's thread while the callback comes from
     * the SDK.
     */
    private volatile boolean inLoadingProcess = false;

    @Override
    public void load(@NonNull final Activity activity) {
        // Both ids are required; if either is null or empty the load fails at once with status 12
        // and no SDK or view work is done.
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String errorMsg = "NullParams : [appKey=" + getThirdAppKey() +
                    "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(errorMsg);
            refreshLifeCycle(12, errorMsg);
        } else {
            // 开始加载
            inLoadingProcess = true;
            // The flag and the start events are set before the UI task is posted, so the listener
            // can never see inLoadingProcess still false for this load.
            reportEvent("03");
            refreshLifeCycle(10);
            // 初始化第三方SDK
            GDTManager.init(activity.getApplicationContext(), getThirdAppKey());

            // View creation goes through MainThreadScheduler.runOnUiThread because Android views
            // must be built and changed on the UI thread.
            MainThreadScheduler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 销毁之前的横幅对象
                    if (mUnifiedBannerView != null) {
                        // A repeated load replaces the old view: it is first removed from whatever
                        // container show put it in, then destroyed, so no container keeps a dead
                        // banner.
                        if (mUnifiedBannerView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) mUnifiedBannerView.getParent()).removeView(mUnifiedBannerView);
                        }
                        mUnifiedBannerView.destroy();
                    }
                    // Each new view gets its own ADListener, whose callbacks write back into this
                    // platform's lifecycle.
                    mUnifiedBannerView = new UnifiedBannerView(activity, getThirdBlockId(),
                            new ADListener());

                    // 设置下载确认策略
                    mUnifiedBannerView.setDownConfirmPolicy(DownAPPConfirmPolicy.Default);
                    mUnifiedBannerView.loadAD();
                }
            });
        }
    }

    @Override
    public void show(@NonNull final ViewGroup contains, @NonNull final Activity activity) {
        // 不满足播放条件，并且调用show()的时候
        if (getStatus() != 11) {
            // Any status other than 11 means no successful receive has been recorded, for example
            // while still at 10 or after 12, so show reports 14 and returns without touching the
            // container.
            LogUtil.w(TAG, "AD is no ready, but call show()");
            refreshLifeCycle(14, "AD is no ready, but call show()");
            return;
        }

        // 开始显示
        MainThreadScheduler.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // onDestroy may have nulled the view between the status check and this task
                // running, hence the second check.
                if (mUnifiedBannerView != null) {
                    reportEvent("14");
                    contains.setVisibility(View.VISIBLE);
                    // Clearing the container first leaves this banner as its only child, and
                    // MATCH_PARENT makes it fill the container.
                    contains.removeAllViews();
                    contains.addView(mUnifiedBannerView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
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
        // Only acts when a view exists, so a second onDestroy reports nothing; event 07 and status
        // 16 are the same pair that onADClosed sends.
        if (mUnifiedBannerView != null) {
            if (mUnifiedBannerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mUnifiedBannerView.getParent()).removeView(mUnifiedBannerView);
            }
            mUnifiedBannerView.destroy();
            mUnifiedBannerView = null;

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
    private class ADListener implements UnifiedBannerADListener {

        @Override
        public void onNoAD(AdError adError) {
            LogUtil.w(TAG, "onNoAd : errorCode=" + adError.getErrorCode() + ",msg=" + adError.getErrorMsg());
            // The SDK error is only logged; the lifecycle gets status 12 with no message.
            refreshLifeCycle(12);
        }

        @Override
        public void onADReceive() {
            LogUtil.d(TAG, "onADReceiv");
            if(inLoadingProcess){
                inLoadingProcess = false;
                // 成功获取数据并缓存
                reportEvent("04");
                refreshLifeCycle(11);
            }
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
            // A click sends event 06 and reportClick but leaves the lifecycle status unchanged.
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
