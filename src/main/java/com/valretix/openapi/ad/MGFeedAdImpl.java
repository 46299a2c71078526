/*
 * Loads feed ads through the shared FeedAdStrategy using FeedAdParams and reports the result to a
 * FeedADLoadCallback. The strategy is initialized with the activity at construction, but only when
 * the SDK is ready. load() validates SDK state, the activity and the params, then passes a fresh
 * LoadListener whose results are posted via MainThreadScheduler.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.FeedAdStrategy;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.base.BaseAd;

import java.util.List;

/**
 * 信息流广告实现类
 */
public class MGFeedAdImpl extends BaseAd<MGFeedAd.FeedADLoadCallback> implements MGFeedAd {

    /**
     * Passed as is to FeedAdStrategy.loadAd; the block id and every other load setting come from
     * this object.
     */
    FeedAdParams mParams;

    public MGFeedAdImpl(Activity activity, FeedAdParams params, FeedADLoadCallback callback) {
        // params must be non-null here, since its block id is read at once.
        super(activity, params.getBlockId(), callback);
        this.mParams = params;
        if (ValreTixAdSDK.isSdkReady()) {
            FeedAdStrategy.getInstance().initialize(activity);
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
        if (mActivity.get() == null || mParams == null || TextUtils.isEmpty(mParams.getBlockId())) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoadFailed(-1, "activity, params adn blockId won'n be null");
                    }
                }
            });
            return;
        }
        alreadyCallLoad = true;
        // A new LoadListener is created per call, and every one of them delivers to the same
        // mCallback.
        FeedAdStrategy.getInstance().loadAd(mParams, new LoadListener());
    }

    private class LoadListener implements FeedAdLoadListener {
        @Override
        public void onAdError(final int code, final String msg) {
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
        public void onAdLoaded(final List<MGFeedData> feedAdDataList) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoaded(feedAdDataList);
                    }
                }
            });
        }

    }

}
