/*
 * Loads express native ads for one slot through the shared ExpressNativeAdStrategy and hands the
 * result to an ExpressAdLoadCallback. The constructor initializes the strategy only if the SDK is
 * ready at that moment. load() checks SDK readiness, the activity and the block id, then passes
 * LoadListener to the strategy. LoadListener turns type-1 events into onLoaded and type-2 events
 * into onLoadFailed, each posted through MainThreadScheduler.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.core.strategy.ExpressNativeAdStrategy;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.base.BaseAd;

import java.util.List;

/**
 * 信息流广告实现类
 */
public class MGExpressAdImpl extends BaseAd<MGExpressAd.ExpressAdLoadCallback> implements MGExpressAd {

    private LoadListener mLoadListener;
    private AdSlot mAdSlot;

    public MGExpressAdImpl(Activity activity, AdSlot adSlot, ExpressAdLoadCallback callback) {
        // adSlot must not be null, since its block id is read here before any check.
        super(activity, adSlot.getBlockId(), callback);
        mAdSlot = adSlot;
        mLoadListener = new LoadListener();
        // This is the only call to initialize in this class, and it happens only when the SDK is
        // ready at construction time.
        if (ValreTixAdSDK.isSdkReady()) {
            ExpressNativeAdStrategy.getInstance().initialize();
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
        //判空
        if (mActivity.get() == null || TextUtils.isEmpty(mAdSlot.getBlockId())) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoadFailed(-1, "activity and blockId won'n be null");
                    }
                }
            });
        } else {
            alreadyCallLoad = true;
            // alreadyCallLoad is set only when the request actually goes to the strategy.
            ExpressNativeAdStrategy.getInstance().loadAd(mActivity.get(), mAdSlot, mLoadListener);
        }
    }


    private class LoadListener implements AdEventListener {
        @Override
        public void onEvent(final AdEvent adEvent) {
            // Event types other than 1 and 2 are dropped, so no callback fires for them.
            switch (adEvent.getType()) {
                // 加载成功
                case 1:
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                // The first extra is cast unchecked to the ad list, so a type-1
                                // event must put that list at index 0.
                                mCallback.onLoaded((List<ExpressNativeAdData>) adEvent.getExtras()[0]);
                            }
                        }
                    });
                    break;
                // 加载失败
                case 2:
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                // For type 2 the first extra must be an AdError; its code and
                                // message pass through unchanged.
                                AdError adError = (AdError) adEvent.getExtras()[0];
                                mCallback.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                            }
                        }
                    });
                    break;
            }
        }
    }


}
