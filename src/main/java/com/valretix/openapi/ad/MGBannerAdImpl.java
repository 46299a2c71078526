/*
 * Adapts the banner contract onto the shared BannerStrategy, keyed by the block id. load() and
 * show() hand the activity and ProxyListener to the strategy. The strategy reports back through
 * ProxyListener, which re-posts each event via MainThreadScheduler to the caller's
 * BannerAdCallback. alreadyCallLoad, set by either load() or show(), gates isValid(), and
 * destroy() releases the strategy's state for the block id.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixBannerAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.banner.BannerStrategy;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.base.BaseAd;

/**
 * Banner广告实现类
 */
public class MGBannerAdImpl extends BaseAd<MGBannerAd.BannerAdCallback> implements MGBannerAd {
    /**
     * One listener instance is passed to every strategy call, so load and show events for this ad
     * all reach the same callback.
     */
    private ProxyListener mProxyListener;
    /**
     * The whole slot is kept because BannerStrategy.load needs it, while show, release and
     * isLoadSuccessful use only the block id.
     */
    private AdSlot mAdSlot;

    public MGBannerAdImpl(Activity activity, AdSlot adSlot, BannerAdCallback bannerCallback) {
        // adSlot must not be null, since its block id is read here before any check.
        super(activity, adSlot.getBlockId(), bannerCallback);
        mAdSlot = adSlot;
        mProxyListener = new ProxyListener();
    }

    @Override
    public void show(ViewGroup adContainerView) {
        // show() can also start the ad: it sets alreadyCallLoad and lets chooseAndShow pick an ad
        // for the block and place it in the container. If the activity is gone, the problem is
        // reported as a load failure with code -1, not as a show failure.
        if (mActivity.get() != null) {
            alreadyCallLoad = true;
            BannerStrategy.getInstance().chooseAndShow(mMediaBlockId, adContainerView, mActivity.get(), mProxyListener);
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
    public void destroy() {
        // Frees the strategy's banner for this block id. alreadyCallLoad is left as it is, so
        // isValid() afterwards depends only on what isLoadSuccessful reports.
        BannerStrategy.getInstance().release(mMediaBlockId);
    }

    @Override
    public void load() {
        // Without a ready SDK the request stops here with code -1, posted like every other
        // callback so it arrives through MainThreadScheduler.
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
        // alreadyCallLoad is set before the request goes out, so isValid() asks the strategy even
        // while the load is still in progress.
        if (mActivity.get() != null) {
            alreadyCallLoad = true;
            BannerStrategy.getInstance().load(mAdSlot, mActivity.get(), mProxyListener);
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
        // Until load() or show() has been called, the strategy is not consulted at all; for
        // example, a fresh instance returns false and logs the reason.
        if (!alreadyCallLoad) {
            Log.d("tag_valretix", "isReady: false, by didn't call load()");
            return false;
        }
        return BannerStrategy.getInstance().isLoadSuccessful(mMediaBlockId);
    }

    /**
     * Bridges BannerStrategy events to the public callback. Each method ignores the blockId it
     * receives and re-posts through MainThreadScheduler. onAdError maps to onShowFailed,
     * onAdLoadFailed maps to onLoadFailed, and onAdClose maps to onCLose.
     */
    private class ProxyListener implements ValretixBannerAd.AdLoadListener, ValretixBannerAd.AdInteractionListener {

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

        @Override
        public void onAdLoadFailed(String blockId, final int errCode, final String errMsg) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoadFailed(errCode, errMsg);
                    }
                }
            });
        }

        @Override
        public void onAdClicked(String blockId) {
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
        public void onAdDisplay(String blockId) {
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
        public void onAdClose(String blockId) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onCLose();
                    }
                }
            });
        }

        @Override
        public void onAdError(String blockId, final int code, final String msg) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onShowFailed(code, msg);
                    }
                }
            });
        }
    }
}
