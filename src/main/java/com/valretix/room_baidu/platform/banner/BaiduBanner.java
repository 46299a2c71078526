/*
 * Shows a Baidu banner inside a host ViewGroup and reports progress through refreshLifeCycle
 * codes. load() validates the keys, reports 10, and then on the main thread builds a fresh AdView
 * inside a hidden BAVContainer attached to the activity content view. The shared listener reports
 * 11 once the ad is ready, and show() accepts only that status before moving the container into
 * the host. Closing through the SDK, the close button or onDestroy destroys the view, so every
 * show needs a new load. The volatile flags are shared between main-thread posts and SDK
 * callbacks.
 */
package com.valretix.room_baidu.platform.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.platform.banner.BAVContainer;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.platform.banner.ICloseListener;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@IChannel(key = "Baidu", type = "Banner")
public class BaiduBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_BaiduBanner";
    private BAVContainer mAdContainer;
    private AdView mBannerView;
    private Handler mMainHandler;
    /**
     * Holds the activity whose content view received the container; being weak, it does not keep a
     * finished activity alive.
     */
    private WeakReference<Activity> curActivity;
    private AdViewListener mAdListener;
    /**
     * Lets show() report 13 at most once per load; load's post resets it to true.
     */
    private volatile boolean firstShowAd = true;
    /**
     * Lets onAdReady report 11 only once per load; load's post sets it back to true before the new
     * view is created.
     */
    private volatile boolean inPreloadProcess = true;
    /**
     * Set while show() has the banner on screen. onAdShow reports 13 only while it is set, and
     * failure, close and show errors clear it.
     */
    private volatile boolean inShowingProcess = false;

    public BaiduBanner() {
        // Get the main thread Handler
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void load(@NonNull Activity activity) {

        // A missing app key or block id fails at once with status 12 and this message, without
        // touching the SDK.
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String errorMsg = "NullParams : [appKey=" + getThirdAppKey() + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(errorMsg);
            refreshLifeCycle(12, errorMsg);
            return;
        }
        // The listener is created only once and reused by every AdView built in later loads, so
        // its callbacks always act on the current field values.
        if (mAdListener == null) {
            mAdListener = new AdViewListener() {

                @Override
                public void onAdReady(AdView adView) {
                    LogUtil.d(TAG, "Load ad success.");
                    try {
                        // Clears the container, which detaches the banner that loaded there while
                        // hidden; show() adds it back with a computed size. A failure here is only
                        // logged, so 11 is still reported.
                        mAdContainer.removeAllViews();
                    } catch (Throwable throwable) {
                        LogUtil.e(TAG, "Failed to remove BannerView form activity root view.");
                    }
                    if (inPreloadProcess) {
                        inPreloadProcess = false;
                        refreshLifeCycle(11);
                    }
                }

                @Override
                public void onAdShow(JSONObject jsonObject) {
                    LogUtil.d(TAG, "The ad on show.");
                    LogUtil.e(TAG, "BaiduBannerView width: " + mBannerView.getWidth() + ", height: " +  mBannerView.getHeight());
                    if (inShowingProcess) {
                        LogUtil.d(TAG, "Display ad success.");
                        refreshLifeCycle(13);
                    }
                }

                @Override
                public void onAdClick(JSONObject jsonObject) {
                    LogUtil.d(TAG, "The ad clicked.");
                    reportClick();
                }

                @Override
                public void onAdFailed(String s) {
                    LogUtil.d(TAG, "Load ad failure: " + s);
                    inShowingProcess = false;
                    // Status 12 is reported whether the failure happens during loading or after
                    // show.
                    refreshLifeCycle(12);
                }

                @Override
                public void onAdSwitch() {
                    LogUtil.d(TAG, "The ads success switch.");
                }

                @Override
                public void onAdClose(JSONObject jsonObject) {
                    LogUtil.d(TAG, "The ad closed.");
                    closeBannerAd();
                }
            };
        }
        // Status 10 is reported synchronously, before the view is built on the main thread.
        refreshLifeCycle(10);
        // Update to the main thread execution
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaiDuSDKController.getInstance().init(activity, getThirdAppKey());
                inPreloadProcess = true;
                // A banner from an earlier load is detached and destroyed before its replacement
                // is created.
                if (mBannerView != null) {
                    mAdContainer.removeView(mBannerView);
                    mBannerView.destroy();
                }
                // Create BaiduBannerView
                mBannerView = new AdView(activity, AdSize.Banner, getThirdBlockId());
                mBannerView.setListener(mAdListener);
                if (mAdContainer == null) {
                    mAdContainer = new BAVContainer(activity);
                }
                // On the first load the container is attached to this activity's content view. A
                // load from a different activity gets a new container attached there, and the old
                // container stays in the previous activity.
                if (curActivity == null) {
                    curActivity = new WeakReference<Activity>(activity);
                    // Add the Banner container to the activity root view
                    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mAdContainer);
                }
                if (curActivity != null && curActivity.get() != activity) {
                    // Re-create the Banner container
                    mAdContainer = new BAVContainer(activity);
                    curActivity = new WeakReference<Activity>(activity);
                    // Add the Banner container to the activity root view
                    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mAdContainer);
                }

                mAdContainer.setOnCloseListener(new ICloseListener() {
                    @Override
                    public void onClosed() {
                        LogUtil.d(TAG, "The ad closed container close.");
                        closeBannerAd();
                    }
                });
                // The close button follows isShowCloseButton as read at each load.
                mAdContainer.setShowCloseBtn(isShowCloseButton());

                // Stays invisible so the banner loads unseen until show() makes it visible.
                mAdContainer.setVisibility(View.INVISIBLE);

                // Add the Banner ad view to the container
                mAdContainer.addView(mBannerView);

                firstShowAd = true;
            }
        });
    }

    /**
     * Close banner ad
     */
    private void closeBannerAd() {
        inShowingProcess = false;
        // The view is destroyed and nulled, so show() rejects calls until the next load. Status 16
        // is reported even when no view existed.
        if (mBannerView != null) {
            mAdContainer.removeView(mBannerView);
            mBannerView.destroy();
            mBannerView = null;
        }
        refreshLifeCycle(16);
    }

    @Override
    public void show(@NonNull final ViewGroup contains, @NonNull final Activity activity) {
        // Only a loaded banner, meaning status 11 from onAdReady, with a live view can be shown;
        // otherwise 14 is reported immediately.
        if (getStatus() != 11 || mBannerView == null) {
            LogUtil.w(TAG, "AD is no ready, but call show()");
            refreshLifeCycle(14, "AD is no ready, but call show()");
            return;
        }
        // Update view to the main thread execution
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {

                try {

                    LogUtil.d(TAG, "call baiduBanner to show ");

                    // The container is emptied and detached from its current parent, either the
                    // activity content view from load or an earlier host, because a view may have
                    // only one parent.
                    mAdContainer.removeAllViews();
                    if (mAdContainer.getParent() != null) {
                        ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
                    }
                    // The container to show the BannerView
                    contains.setVisibility(View.VISIBLE);
                    contains.removeAllViews();
                    // Add the Banner container to the given container
                    contains.addView(mAdContainer, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    // Banner height follows the container width
                    int width = contains.getWidth();
                    // A host that has not been laid out yet has width 0, which gives a 0 by 0
                    // banner.
                    int height = getBannerHeight(width);
                    int gravity = Gravity.CENTER;

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    params.gravity = gravity;

                    mAdContainer.addView(mBannerView, params);

                    mBannerView.setVisibility(View.VISIBLE);
                    mAdContainer.setVisibility(View.VISIBLE);

                    inShowingProcess = true;

                    // Event "14" is reported on every show, but status 13 only on the first show
                    // after a load.
                    reportEvent("14");

                    if (firstShowAd) {
                        LogUtil.d(TAG, "First display of baidu banner ads.");
                        firstShowAd = false;
                        refreshLifeCycle(13);
                    }

                } catch (Throwable throwable) {
                    // Any error while rearranging the views clears the showing flag and reports
                    // 14.
                    throwable.printStackTrace();
                    inShowingProcess = false;
                    refreshLifeCycle(14, "Internal error!");
                }
            }
        });
    }

    private int getBannerHeight(int width) {
        // Integer math multiplies before dividing to keep precision: width 1080 gives 3240/20 =
        // 162, and width 50 gives 150/20 = 7.
        return width * 3 / 20;
    }

    @Override
    public String getDspName() {
        return "Baidu";
    }

    @Override
    public String getDspVersion() {
        return "5.85";
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "The ad closed detach from window ");
        // Reuses the close path, so destruction also reports 16 and releases the AdView.
        closeBannerAd();
    }

    @Override
    public boolean isSDKIncluded() {
        // Delegates to BaiDuSDKController using the application context, not an activity.
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

}
