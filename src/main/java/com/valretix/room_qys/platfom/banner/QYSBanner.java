/*
 * Loads and displays a QYS banner ad for the Valretix banner platform. load works out the banner
 * size from the load params. Then, on the UI thread, it initializes the shared QYSController,
 * builds a QYBannerAd and starts loading it. The listener callbacks report numbered events and
 * move the lifecycle forward. show attaches the ad only when getStatus() is 11, the value
 * onAdSuccess passes to refreshLifeCycle, so show must follow a successful load.
 */
package com.valretix.room_qys.platfom.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.quys.libs.open.QYBannerAd;
import com.quys.libs.open.QYBannerListener;

/**
 * Banner ad from QYS
 */
@IChannel(key = "QYS", type = "Banner")
public class QYSBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_QYSBanner";

    private static final int DEFAULT_WIDTH = 320;
    private static final int DEFAULT_HEIGHT = 50;

    /**
     * Size passed to the QYBannerAd constructor, recomputed on every load from the load params or
     * the defaults.
     */
    private int mBannerWidth;
    private int mBannerHeight;
    QYBannerAd ad;

    /**
     * Set in onAdReady; onAdError uses it to choose between lifecycle code 14 and code 12.
     */
    boolean isShow=false;


    @Override
    public void load(final Activity activity) {
        LogUtil.d(TAG, "load: " + getThirdBlockId());
        // Reset on each load so that an error arriving before the next onAdReady is reported with
        // code 12, not 14.
        isShow=false;
        if (null == getLoadParams()) {
            mBannerWidth = DEFAULT_WIDTH;
            mBannerHeight = DEFAULT_HEIGHT;
        } else {
            mBannerWidth = (int) getLoadParams().getExpressViewAcceptedWidth();
            mBannerHeight = (int) getLoadParams().getExpressViewAcceptedHeight();
            // Example: an accepted width of 0 becomes 320, and a width of 1200 on a 1080-wide
            // screen becomes 1080; the height is never clamped to the screen.
            if (mBannerWidth <= 0) {
                mBannerWidth = DEFAULT_WIDTH;
            } else {
                int screenWidth = ScreenUtil.getScreenWidth(activity);
                if (mBannerWidth > screenWidth) {
                    mBannerWidth = screenWidth;
                }
            }
            if (mBannerHeight <= 0) {
                mBannerHeight = DEFAULT_HEIGHT;
            }
        }
        // Controller init, ad construction and loadAd all run on the UI thread, so load itself
        // returns before the ad exists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QYSController.getInstance().init(activity, getThirdAppKey());
                reportEvent("03");
                refreshLifeCycle(10);
                // third-party block id is "<id1>,<id2>"
                String[] vars = getThirdBlockId().split(",");
                ad = new QYBannerAd(activity, vars[0], vars[1], new QYBannerListener() {

                    @Override
                    public void onAdSuccess() {
                        LogUtil.d(TAG, "onAdSuccess: ");
                        reportEvent("04");
                        refreshLifeCycle(11);
                    }

                    @Override
                    public void onAdError(int i, String s) {
                        LogUtil.d(TAG, "show error: error code is " + i + " , msg is " + s);
                        if (isShow) {
                            refreshLifeCycle(14, i + " " + s);
                        } else {
                            refreshLifeCycle(12, i + " " + s);
                        }
                    }

                    @Override
                    public void onAdReady() {
                        LogUtil.d(TAG, "onShow  ");
                        isShow=true;
                        reportEvent("05");
                        refreshLifeCycle(13);
                    }


                    @Override
                    public void onAdClick() {
                        LogUtil.d(TAG, "onClicked: ");
                        reportEvent("06");
                        reportClick();
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.d(TAG, "onClosed: ");
                        reportEvent("07");
                        refreshLifeCycle(16);
                    }
                }, !isShowCloseButton(), mBannerWidth, mBannerHeight);
                ad.loadAd();
            }
        });
    }

    @Override
    public void show(final ViewGroup contains, final Activity activity) {
        LogUtil.d(TAG, "show: " + getThirdBlockId());
        // Refuses with lifecycle code 14 and a message instead of touching ad.
        if (getStatus() != 11) {
            String msg = "AD is no ready, but call show";
            LogUtil.w(TAG, msg);
            refreshLifeCycle(14, msg);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportEvent("14");
                // Clears whatever the container held before the banner is added, so repeated shows
                // do not stack views.
                contains.removeAllViews();
                ad.showAd(contains);
            }
        });
    }

    @Override
    public String getDspName() {
        return "QYS";
    }

    @Override
    public String getDspVersion() {
        return "3.1.5";
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }
}
