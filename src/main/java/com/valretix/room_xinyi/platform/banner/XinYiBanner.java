/*
 * Adapts the third-party banner SDK to BaseBannerPlatform. load checks its parameters, then on the
 * UI thread initializes the SDK controller and works out the banner size, moving the lifecycle to
 * 10 and then 11 without any network request. show requires that state: it wraps a new SDK View in
 * a container of that size, starts the real ad request and adds the container to the caller's
 * ViewGroup. ProxyListener receives both ad and video callbacks and turns impression, click, close
 * and error events into report events and lifecycle updates.
 */
package com.valretix.room_xinyi.platform.banner;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_xinyi.platform.thirdparty.XinYiSDKController;
import com.xy.sdk.Listener;
import com.xy.sdk.Size;
import com.xy.sdk.VideoController;
import com.xy.sdk.VideoListener;
import com.xy.sdk.View;

import java.lang.ref.WeakReference;

@IChannel(key = "XinYi", type = "Banner")
public class XinYiBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_XinYiBanner";
    private WeakReference<Activity> mActivity;
    private View mView = null;
    private RelativeLayout container = null;
    private View lastContainer = null;
    private int mBannerWidth;
    private int mBannerHeight;
    /**
     * Replaced on every show and registered as both the ad listener and the video listener of the
     * new view.
     */
    ProxyListener mProxyListener;

    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 100;

    @Override
    public void load(@NonNull final Activity activity) {
        LogUtil.d(TAG, "load: " + getThirdBlockId());
        // @NonNull is not enforced at runtime, so a null activity is still caught here, and it
        // gets the same lifecycle 12 as a missing block id.
        if (TextUtils.isEmpty(getThirdBlockId()) || activity == null) {
            String errorMessage = "NullParams : [thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(errorMessage);
            refreshLifeCycle(12, errorMessage);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The controller is fetched with the application context and initialized on every
                // load.
                XinYiSDKController.getInstance(activity.getApplicationContext()).init();
                reportEvent("03");
                refreshLifeCycle(10);
                Context context = activity.getApplicationContext();
                mBannerWidth = ScreenUtil.getScreenWidth(context);
                // The height keeps a 6.4:1 ratio to the screen width, for example 1080 / 6.4 =
                // 168.75, which is truncated to 168.
                mBannerHeight = (int) (mBannerWidth / 6.4f);
                // "04" and state 11 follow directly after sizing without waiting for any SDK
                // callback; the ad itself is requested later, in show.
                reportEvent("04");
                refreshLifeCycle(11);
            }
        });
    }

    @Override
    public void show(@NonNull final ViewGroup contains, @NonNull final Activity activity) {
        LogUtil.d(TAG, "show: " + getThirdBlockId());
        // show goes ahead only when getStatus() returns 11, the value load passes to
        // refreshLifeCycle once sizing is done.
        if (getStatus() != 11) {
            String errorMessage = "AD is no ready, but call show";
            LogUtil.w(TAG, errorMessage);
            refreshLifeCycle(14, errorMessage);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportEvent("14");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBannerWidth, mBannerHeight);
                // A fresh container is built on every show and appended to contains at the end of
                // this block.
                container = new RelativeLayout(activity);
                container.setLayoutParams(params);

                // Any earlier SDK view is destroyed before the new one is created, so this object
                // holds only one live view at a time.
                if (mView != null) {
                    mView.destroy();
                    mView = null;
                }

                mView = new View(activity);
                mProxyListener = new ProxyListener();
                mView.setListener(mProxyListener);
                mView.setSize(new Size(mBannerWidth, mBannerHeight));
                mView.getVideoController().setVideoListener(mProxyListener);

                container.addView(mView, mBannerWidth, mBannerHeight);
                // The request starts before the container is attached to the caller's parent.
                mView.load(getThirdBlockId());
                contains.addView(container);
            }
        });
    }

    @Override
    public String getDspName() {
        return "XinYi";
    }

    @Override
    public String getDspVersion() {
        return "2.2.0";
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    private class ProxyListener implements Listener, VideoListener {

        @Override
        public void onRendered() {
            LogUtil.d(TAG, "onRendered: ");
        }

        @Override
        public void onImpressionFinished() {
            LogUtil.d(TAG, "onImpressionFinished: ");
            reportEvent("05");
            // A finished impression reports "05" and moves the lifecycle to 13.
            refreshLifeCycle(13);
        }

        @Override
        public void onImpressionFailed() {

        }

        @Override
        public void onImpressionReceivedError(int code, String message) {
            LogUtil.d(TAG, "onImpressionReceivedError: ");
        }

        @Override
        public void onLoaded() {
            LogUtil.d(TAG, "onLoaded: ");
        }

        @Override
        public void onFailedToLoad(Exception e) {
            LogUtil.w(TAG, "onError" + e.getMessage());
            // A load failure moves the lifecycle to 12 with the exception's message.
            refreshLifeCycle(12, e.getMessage());
        }

        @Override
        public void onOpened() {
            LogUtil.d(TAG, "onOpened: ");
        }

        @Override
        public void onClicked() {
            LogUtil.d(TAG, "onClicked: ");
            reportEvent("06");
            // A click sends the "06" event first and then the base class's click report.
            reportClick();
        }

        @Override
        public void onLeftApplication() {
            LogUtil.d(TAG, "onLeftApplication: ");
        }

        @Override
        public void onClosed() {
            LogUtil.d(TAG, "onClosed: ");
            reportEvent("07");
            // Closing reports "07" and moves the lifecycle to 16.
            refreshLifeCycle(16);
        }

        @Override
        public void onVideoLoad(VideoController.Metadata metadata) {
            LogUtil.d(TAG, "onVideoLoad: ");
        }

        @Override
        public void onVideoStart() {
            LogUtil.d(TAG, "onVideoStart: ");
        }

        @Override
        public void onVideoPlay() {
            LogUtil.d(TAG, "onVideoPlay: ");
        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoEnd() {
            LogUtil.d(TAG, "onVideoEnd: ");
        }

        @Override
        public void onVideoVolumeChange(double volume, boolean muted) {

        }

        @Override
        public void onVideoTimeUpdate(double currentTime, double duration) {

        }

        @Override
        public void onVideoError() {
            LogUtil.d(TAG, "onVideoError: ");
            // A video playback error also moves the lifecycle to 12, with a fixed message because
            // the callback provides none.
            refreshLifeCycle(12, "unknown error when play video ad");
        }

        @Override
        public void onVideoBreak() {

        }
    }
}
