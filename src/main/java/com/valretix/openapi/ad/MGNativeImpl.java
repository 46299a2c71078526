/*
 * Loads fixed native ads for one AdSlot through the shared FixedNativeAdStrategy and reports to a
 * NativeAdLoadCallback. The constructor initializes the strategy when the SDK is ready. load()
 * rejects a not-ready SDK, a missing activity or an empty block id with code -1; otherwise it
 * hands ProxyListener to the strategy. ProxyListener maps event type 1 to onLoaded and type 2 to
 * onLoadFailed, posting each through MainThreadScheduler.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.core.strategy.FixedNativeAdStrategy;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.base.BaseAd;

import java.util.List;

/**
 * 原生广告实现类
 */
public class MGNativeImpl extends BaseAd<MGNativeAd.NativeAdLoadCallback> implements MGNativeAd {
    /**
     * Created once in the constructor and reused by every load() on this instance.
     */
    private ProxyListener mProxyListener;
    private AdSlot mAdSlot;

    public MGNativeImpl(Activity activity, AdSlot slot, NativeAdLoadCallback nativeAdLoadCallback) {
        // slot must not be null, since its block id is read here before any check.
        super(activity, slot.getBlockId(), nativeAdLoadCallback);
        mProxyListener = new ProxyListener();
        mAdSlot = slot;
        // This is the only call to initialize in this class, and it happens only when the SDK is
        // ready at construction time.
        if (ValreTixAdSDK.isSdkReady()) {
            FixedNativeAdStrategy.getInstance().initialize();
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
            // alreadyCallLoad is set only when the request actually goes to the strategy.
            alreadyCallLoad = true;
            FixedNativeAdStrategy.getInstance().loadAd(mActivity.get(), mAdSlot, mProxyListener);
        }
    }

    private class ProxyListener implements AdEventListener{

        @Override
        public void onEvent(final AdEvent adEvent) {
            // Event types other than 1 and 2 are dropped without any callback.
            switch (adEvent.getType()) {
                // 加载成功
                case 1:
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                // The first extra is cast unchecked to the NativeData list, so a
                                // type-1 event must put that list at index 0.
                                mCallback.onLoaded((List<NativeData>) adEvent.getExtras()[0]);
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
                                // A type-2 event must carry an AdError as its first extra; its
                                // code and message pass through unchanged.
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
