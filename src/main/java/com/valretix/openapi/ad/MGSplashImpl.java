/*
 * Implements the splash ad on top of SplashDriver. loadAndShow checks that the SDK is ready and
 * that the activity, container and block id are present, then hands them to the driver with a
 * ProxyListener. ProxyListener relays each driver event to the caller's SplashCallback by posting
 * it through MainThreadScheduler, and skips it when the callback is null. Failures found before
 * the driver is reached go out the same posted way, with code -1.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.driver.SplashDriver;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.base.BaseAd;

import java.lang.ref.WeakReference;

/**
 * 开屏广告
 */
public class MGSplashImpl extends BaseAd<MGSplashAd.SplashCallback> implements MGSplashAd {
    /**
     * Held weakly, so this object does not keep the container alive; a cleared reference makes
     * loadAndShow fail with -1.
     */
    WeakReference<ViewGroup> mContainer;
    /**
     * Unlike the container, the skip view is not checked, so a cleared or null skip view reaches
     * the driver as null.
     */
    WeakReference<View> mSkipView;

    public MGSplashImpl(Activity activity, String mediaBlockId, ViewGroup container, View skipView, MGSplashAd.SplashCallback callback) {
        super(activity, mediaBlockId, callback);
        mContainer = new WeakReference<>(container);
        mSkipView = new WeakReference<>(skipView);
    }

    @Override
    public void loadAndShow() {
        // Both early exits return before the driver is touched, so no ProxyListener exists and
        // this posted onFailed is the only event the caller gets.
        if (!ValreTixAdSDK.isSdkReady()) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailed(-1, "did nor init ValreTix sdk");
                    }
                }
            });
            return;
        }
        // WeakReference.get() returns null once the activity or container has been collected;
        // TextUtils.isEmpty rejects both a null and an empty block id.
        if (mActivity.get() == null || mContainer.get() == null || TextUtils.isEmpty(mMediaBlockId)) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailed(-1, "activity、container and blockId params won'n be null");
                    }
                }
            });
            return;
        }
        // A fresh ProxyListener is made per call, and it reads mCallback when each event fires,
        // not when the listener is created.
        SplashDriver.get().load(mActivity.get(), mContainer.get(), mSkipView.get(), mMediaBlockId, new ProxyListener());
    }

    @Override
    public void load() {
    }

    private class ProxyListener implements ValretixSplashAdListener {


        @Override
        public void onAdsReady(String mediaBlockId) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onReady();
                    }
                }
            });
        }

        @Override
        public void onAdsPresent(String mediaBlockId) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onShow();
                    }
                }
            });
        }

        @Override
        public void onAdsClick(String mediaBlockId) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onClick();
                    }
                }
            });
        }

        /**
         * The finish state is dropped: every dismissal, whatever fs holds, becomes a plain
         * onClose.
         */
        @Override
        public void onAdsDismissed(String mediaBlockId, ValreTixAdSDK.FinishState fs) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onClose();
                    }
                }
            });
        }

        @Override
        public void onAdsFailure(String mediaBlockId, final ValretixAdsError error, final String msg) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailed(error.ordinal(), msg);
                    }
                }
            });
        }

        /**
         * Countdown values are forwarded unchanged, one post per tick.
         */
        @Override
        public void onTick(final long millisUntilFinished) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onTick(millisUntilFinished);
                    }
                }
            });
        }
    }


}
