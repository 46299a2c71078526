/*
 * Loads a Mintegral banner into one MTGBannerView and puts it into a host container when asked.
 * load checks the keys and resets the per-load flags. It then posts a task that sizes the banner,
 * initializes the SDK through the shared MTGAdManagerHolder, and starts the view loading. The
 * view's listener turns SDK callbacks into lifecycle codes and report events. show attaches the
 * view only when the lifecycle status is 11, which onLoadSuccessed sets, and the two flags keep
 * later load callbacks and repeated failures out of the lifecycle.
 */
package com.valretix.room_mobvista.platform.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MTGBannerView;
import com.valretix.common.utils.DensityUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_mobvista.platform.thirdparty.MTGAdManagerHolder;

import java.util.concurrent.TimeUnit;

/**
 * Mintegral banner
 * <p>
 * It uses the time interval of the server side as the ad refresh time.
 */
@IChannel(key = "Mobvista", type = "Banner")
public class MintegralBannerAdapter extends BaseBannerPlatform {

    private static final String TAG = "ValretixAdsAds_MintegralBannerAdapter";

    /**
     * Created on the first successful SDK init and reused by every later load, so that first load
     * fixes the size, block id, close button and refresh time.
     */
    private MTGBannerView mtgBannerView;

    /**
     * Pixel size from confirmBannerSize, used both to init the view and as the layout size in
     * show.
     */
    private int mBannerWidth;

    private int mBannerHeight;

    /**
     * Set on the first impression; after that, load results from the view no longer reach the
     * lifecycle.
     */
    private boolean showing = false;

    // 防止多次返回加载广告回调
    private boolean loadCallbackReturn = false;

    @Override
    public void load(@NonNull final Activity activity) {
        // Either key missing ends the load with code 12 before any SDK work, and event 03 is not
        // reported on this path.
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String msg = "NullParams : [appKey=" + getThirdAppKey() + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(msg);
            refreshLifeCycle(12, msg);
            return;
        }
        LogUtil.d(TAG, String.format("[Mintegral] Load banner ad tpAppKey=%s, tpBlockId=%s",
                getThirdAppKey(), getThirdBlockId()));
        refreshLifeCycle(10);
        reportEvent("03");
        // Both flags are cleared on each load, so a fresh load can report its result again even
        // after an earlier impression.
        showing = false;
        loadCallbackReturn = false;
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                confirmBannerSize(activity);

                // realLoadAd runs only after init completes; an init error reports code 12, and
                // the view is then never built or loaded.
                MTGAdManagerHolder.getInstance().doSDKInit(activity, getAppSecret(), getThirdAppKey(), new RequestCallback() {
                    @Override
                    public void onComplete(Object... params) {
                        realLoadAd(activity);
                    }

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.w(TAG, errorCode + errorMsg);
                        refreshLifeCycle(12, String.format
                                ("Mintegral SDK initialized fail, %d, %s",
                                        errorCode, errorMsg));
                    }
                });
            }
        });
    }

    /**
     * Calculate and check the width and height of the outer container
     *
     * @param activity
     */
    private void confirmBannerSize(Activity activity) {
        // Example: an accepted width of 0 falls back to dip2px of 320, which is not clamped, while
        // a converted width above the screen width is cut to the screen width. Height has no upper
        // limit and falls back to dip2px of 50 only when it is not positive.
        mBannerWidth = DensityUtil.dip2px(activity, getLoadParams().getExpressViewAcceptedWidth());
        mBannerHeight = DensityUtil.dip2px(activity, getLoadParams().getExpressViewAcceptedHeight());
        if (mBannerWidth <= 0) {
            mBannerWidth = DensityUtil.dip2px(activity, 320);
        } else {
            // Limit width range: [0 ~ screenWidth]
            int screenWidth = ScreenUtil.getScreenWidth(activity);
            if (mBannerWidth > screenWidth) {
                mBannerWidth = screenWidth;
            }
        }
        if (mBannerHeight <= 0) {
            mBannerHeight = DensityUtil.dip2px(activity, 50);
        }
        LogUtil.d(TAG, "BannerWidth: " + mBannerWidth
                + ", BannerHeight: " + mBannerHeight);
    }

    private void realLoadAd(@NonNull Activity activity) {
        // Single instance
        if (mtgBannerView == null) {
            mtgBannerView = new MTGBannerView(activity);
            // Init and listener wiring happen only here, so a second load skips them and just
            // calls load on the existing view.
            mtgBannerView.init(new BannerSize(3, mBannerWidth, mBannerHeight), getThirdBlockId());
            mtgBannerView.setAllowShowCloseBtn(isShowCloseButton());
            // The refresh time comes from the seconds-based getRealInterval override below.
            mtgBannerView.setRefreshTime(getRealInterval());
            mtgBannerView.setBannerAdListener(new BannerAdListener() {
                @Override
                public void onLoadFailed(String reason) {
                    LogUtil.w(TAG, "#onLoadFailed 22 , reason : " + reason);
                    // A failure reaches the lifecycle only before the first impression and only
                    // once per load; an earlier success in the same load also suppresses it.
                    if (!showing && !loadCallbackReturn) {
                        loadCallbackReturn = true;
                        LogUtil.w(TAG, "#onLoadFailed, reason : " + reason);
                        refreshLifeCycle(12, String.format("Mintegral banner ad load fail, %s", reason));
                    }
                }

                @Override
                public void onLoadSuccessed() {
                    LogUtil.i(TAG, "#onLoadSuccessed");
                    // Unlike failure, success checks only showing, so each success before an
                    // impression reports 11 and event 04 again.
                    if (!showing) {
                        loadCallbackReturn = true;
                        refreshLifeCycle(11);
                        reportEvent("04");
                    }
                }

                @Override
                public void onLogImpression() {
                    LogUtil.d(TAG, "#onLogImpression");
                    // showing is set before lifecycle 13, which silences the load callbacks that
                    // arrive afterwards.
                    showing = true;
                    reportEvent("05");
                    refreshLifeCycle(13);
                }

                @Override
                public void onClick() {
                    LogUtil.d(TAG, "#onClick ");
                    reportEvent("06");
                    reportClick();
                }

                @Override
                public void onLeaveApp() {
                    LogUtil.d(TAG, "#onLeaveApp");
                }

                @Override
                public void showFullScreen() {
                    LogUtil.d(TAG, "#showFullScreen");
                }

                @Override
                public void closeFullScreen() {
                    LogUtil.d(TAG, "#closeFullScreen");
                }

                @Override
                public void onCloseBanner() {
                    LogUtil.d(TAG, "#onCloseBanner ");
                    reportEvent("07");
                    refreshLifeCycle(16);
                }
            });
        }
        mtgBannerView.load();
    }

    @Override
    protected int getRealInterval() {
        // Treats the base interval as milliseconds and truncates it to whole seconds: 30000 gives
        // 30, 1500 gives 1, and anything below 1000 gives 0.
        return (int) TimeUnit.MILLISECONDS.toSeconds(super.getRealInterval());
    }

    @Override
    public void show(@NonNull ViewGroup contains, @NonNull Activity activity) {
        // Only onLoadSuccessed sets status 11; any other status, or a view not yet created,
        // reports code 14 instead of attaching.
        if (getStatus() == 11 && mtgBannerView != null) {
            reportEvent("14");
            // The container is emptied first, so repeated show calls leave exactly one banner in
            // it.
            contains.removeAllViews();
            contains.setVisibility(View.VISIBLE);
            contains.addView(mtgBannerView, mBannerWidth, mBannerHeight);
        } else {
            String msg = "AD is no ready, but call show";
            LogUtil.w(TAG, msg);
            refreshLifeCycle(14, msg);
        }
    }

    @Override
    public String getDspName() {
        return "Mobvista";
    }

    @Override
    public String getDspVersion() {
        return "10.2.1";
    }

    @Override
    public boolean isSDKIncluded() {
        return MTGAdManagerHolder.isSDKIncluded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showing = false;
        if (mtgBannerView != null) {
            mtgBannerView.release();
        }
    }
}
