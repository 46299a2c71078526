/*
 * Loads a banner through the SDK's AdView in two phases and then hands it to a host layout. load
 * checks the keys, then on the main thread builds the AdView inside an invisible BAVContainer and
 * attaches that container to the activity's content root. The first onAdShow detaches the
 * container and sets lifecycle 11, the only status show accepts. show then moves the container
 * into the caller's ViewGroup, and each later onAdShow sets lifecycle 13. Leaving the window at
 * status 13 triggers closeBannerAd.
 */
package com.valretix.room_uniplay.platform.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.platform.banner.BAVContainer;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.platform.banner.IWindowStatusListener;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_uniplay.platform.thirdparty.UniplayAdHolder;
import com.uniplay.adsdk.AdBannerListener;
import com.uniplay.adsdk.AdView;

import java.util.concurrent.TimeUnit;

/**
 * Uniplay横幅广告
 */
@IChannel(key = "Uniplay", type = "Banner")
public class UniplayBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_UniplayBanner";

    /**
     * Holds the AdView: it sits in the content root after load and in the caller's ViewGroup after
     * show, and its detach callback drives closing.
     */
    private BAVContainer mAdContainer;

    private AdBannerListener mAdListener;

    private AdView mBannerView;

    private Handler mMainHandler;


    public UniplayBanner() {
        // Bound to the main looper so load and show may be called from any thread while all view
        // work runs on the UI thread, as Android requires.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    private volatile boolean firstShowAd = true;

    private volatile boolean inPreloadProcess = true;

    private volatile boolean inShowingProcess = false;
    /**
     * Set by the first onAdShow; that call ends the preload, and every later onAdShow is treated
     * as a shown banner.
     */
    private volatile boolean preloadCompleted = false;


    @Override
    public void load(@NonNull final Activity activity) {

        // Without both an app key and a third-party block id, nothing is built and lifecycle 12
        // gets the message; no event is reported.
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String errorMsg = "NullParams : [appKey=" + getThirdAppKey() + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(errorMsg);
            refreshLifeCycle(12, errorMsg);
            return;
        }

        // Built on the first load only and reused by later loads on this instance.
        if (mAdListener == null) {
            /**
             * 广告事件监听器
             */
            mAdListener = new AdBannerListener() {
                @Override
                public void onAdShow(Object ad) {
                    // The first display happens while the container is still invisible in the
                    // content root, so it is taken out there first; a failed removal is only
                    // logged, and status 11 is still set.
                    if (!preloadCompleted) {
                        preloadCompleted = true;
                        try {
                            ViewGroup container = activity.findViewById(android.R.id.content);
                            container.removeView(mAdContainer);
                        } catch (Throwable e) {
                            LogUtil.e(TAG, "Failed to remove BannerView form activity root view.");
                        }
                        refreshLifeCycle(11);
                        reportEvent("04");
                    } else {
                        LogUtil.i(TAG, "BannerContainer Width : " + mAdContainer.getWidth());
                        LogUtil.i(TAG, "BannerContainer Height : " + mAdContainer.getHeight());
                        LogUtil.d(TAG,"Load ad success.");
                        reportEvent("05");
                        refreshLifeCycle(13);
                    }
                }

                @Override
                public void onAdClick() {
                    reportEvent("06");
                    reportClick();
                }

                @Override
                public void onAdError(String message) {
                    LogUtil.d(TAG, "Load ad failure: " + message);
                    refreshLifeCycle(12);
                }
            };
        }

        // Event 03 and lifecycle 10 are recorded at once, while the view itself is built later by
        // the posted task.
        reportEvent("03");
        refreshLifeCycle(10);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {

                mBannerView = new AdView(activity, 4, getThirdAppKey());
                mBannerView.setAdListener(mAdListener);
                mBannerView.setCLoseBtnBig();
                mBannerView.setRefreshInterval(getRealInterval());

                mAdContainer = new BAVContainer(activity);
                // Stays invisible until show, although it joins the window right away.
                mAdContainer.setVisibility(View.INVISIBLE);
                mAdContainer.addView(mBannerView);
                mAdContainer.setWindowStatusListener(new IWindowStatusListener() {
                    @Override
                    public void onAttachToWindow() {
                        LogUtil.i(TAG, "The banner ad view is attached to window.");
                    }

                    @Override
                    public void onWindowFocusChanged(boolean hasWindowFocus) {
                    }

                    @Override
                    public void onDetachFromWindow() {
                        LogUtil.i(TAG, "The banner ad view is detached from window: " + mBannerView);
                        // Only a shown banner leaving the window is closed; the moves while
                        // loading and showing detach it too.
                        if (getStatus() == 13) {
                            closeBannerAd();
                        }
                    }
                });

                // 将广告以绝对定位的方式加到最外层
                ViewGroup container = activity.findViewById(android.R.id.content);
                // Putting the container in the content root before show means show must detach it
                // from here first, since a view can have only one parent.
                container.addView(mAdContainer);
            }
        });
    }

    private void closeBannerAd() {
        // mBannerView doubles as a guard: after the first close it is null, so a repeated close
        // reports 07 again but sends no second lifecycle 16.
        if(null != mBannerView){
            mAdContainer.removeAllViews();
            refreshLifeCycle(16);
        }
        reportEvent("07");
        mBannerView = null;
    }

    /**
     * 可用广告拉取间隔
     *
     * @return 单位秒
     */
    @Override
    protected int getRealInterval() {
        int defaultVal = 10;
        // getInterval is taken as milliseconds, truncated to seconds and clamped to 5..120: 3000
        // gives 3 and is raised to 5, 7500 gives 7, and 200000 gives 200, which is cut to 120.
        int intervalSec = (int) TimeUnit.MILLISECONDS.toSeconds(getExtraParams().getInterval());

        if (intervalSec < defaultVal / 2) {
            intervalSec = defaultVal / 2;
        } else if (intervalSec > defaultVal * 12) {
            intervalSec = defaultVal * 12;
        }

        return intervalSec;
    }

    @Override
    public void show(@NonNull final ViewGroup contains, @NonNull final Activity activity) {
        // Accepted only after the first onAdShow has set status 11 and the container exists;
        // otherwise lifecycle 14 gets the message and nothing moves.
        if (getStatus() != 11 || null == mAdContainer) {
            String errorMsg = "AD is no ready, but call show()";
            LogUtil.w(TAG, errorMsg);
            refreshLifeCycle(14, errorMsg);
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the preload removal failed, the container is still in the content root
                    // and addView would throw; errors in this detach are ignored.
                    if (null != mAdContainer && null != mAdContainer.getParent()) {
                        ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
                    }
                } catch (Throwable e) {

                }
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mAdContainer.setVisibility(View.VISIBLE);
                contains.setVisibility(View.VISIBLE);
                contains.removeAllViews();
                contains.addView(mAdContainer, params);
                reportEvent("14");
            }
        });
    }

    @Override
    public String getDspName() {
        return "Uniplay";
    }

    @Override
    public String getDspVersion() {
        return "6.1.9";
    }

    @Override
    public boolean isSDKIncluded() {
        return UniplayAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
