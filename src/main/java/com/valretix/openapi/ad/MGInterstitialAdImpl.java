/*
 * Drives interstitial ads through InsertAdStrategy for one media block id. load() either starts
 * the strategy via init() or, when an ad is already ready, replays a load success. show() requires
 * a prior load() and consumes it by clearing alreadyCallLoad. ProxyListener receives strategy
 * events and re-posts them via MainThreadScheduler to the InterstitialCallback, with onAdError
 * mapped to onShowFailed.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.util.Log;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixInterstitialAd;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.InsertAdStrategy;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.base.BaseAd;

/**
 * 插屏广告实现类
 */
public class MGInterstitialAdImpl extends BaseAd<MGInterstitialAd.InterstitialCallback>
        implements MGInterstitialAd {

    /**
     * One listener is shared by init, showAd and the ready-ad shortcut in load(), so all events
     * reach the same callback.
     */
    ProxyListener mProxyListener = new ProxyListener();

    /**
     * Forces the first load() of each instance through init(), even if the strategy already holds
     * a ready ad for this block id.
     */
    boolean isFirst = true;

    public MGInterstitialAdImpl(Activity activity, String mediaBlockId, InterstitialCallback interstitialCallback) {
        super(activity, mediaBlockId, interstitialCallback);
    }

    @Override
    public void show() {

        // Without a pending load(), show fails with code 1020 and the strategy is not asked.
        if (!alreadyCallLoad) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onShowFailed(1020, "please call load() first");
                    }
                }
            });
        } else {
            // Each load() allows exactly one show(). Clearing the flag first means a second show()
            // without a new load() fails with 1020, and isValid() returns false until load() runs
            // again.
            alreadyCallLoad = false;
            InsertAdStrategy.get().showAd(mActivity.get(), mMediaBlockId, mProxyListener);
        }
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
                    }
                }
            });
            return;
        }
        if (mActivity.get() != null) {
            alreadyCallLoad = true;
            // Example: on the first call isFirst is true, so init() runs. On a later call where
            // isReady(blockId, false) is true, init() is skipped and success is reported directly.
            // On a later call with no ready ad, init() runs again.
            if (isFirst || !InsertAdStrategy.get().isReady(mMediaBlockId, false)) {
                isFirst = false;
                InsertAdStrategy.get().init(mActivity.get(), mMediaBlockId, mProxyListener);
            } else {
                // 已有就绪的广告，直接回调加载成功
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mProxyListener != null) {
                            // The replayed success goes through the proxy, so it takes the same
                            // path as a real load, including one more post before
                            // mCallback.onLoaded().
                            mProxyListener.onAdLoaded(mMediaBlockId);
                        }
                    }
                });
            }
        } else {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoadFailed(-1, "activity and blockId won'n be null");
                    }
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // isValid() returns false before load() and again after show() clears the flag, whatever
        // the strategy holds.
        if (!alreadyCallLoad) {
            Log.d("tag_valretix", "isValid: false, by didn't call load()");
            return false;
        }
        return InsertAdStrategy.get().isReady(mMediaBlockId, false);
    }


    /**
     * Each instance serves one block id, so the blockId parameters of the load events are ignored.
     * onAdError becomes onShowFailed, and onAdLoadFailed becomes onLoadFailed.
     */
    private class ProxyListener implements ValretixInterstitialAd.AdInteractionListener, ValretixInterstitialAd.AdLoadListener {

        @Override
        public void onAdClicked() {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onClick();
                    }
                }
            });
        }

        @Override
        public void onAdError(final int code, final String msg) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onShowFailed(code, msg);
                    }
                }
            });
        }

        @Override
        public void onAdDismissed() {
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
        public void onAdDisplayed() {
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
        public void onAdLoadFailed(String blockId, final int code, final String msg) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoadFailed(code, msg);
                    }
                }
            });
        }

        @Override
        public void onAdLoaded(String blockId) {

            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoaded();
                    }

                }
            });

        }
    }
}
