/*
 * Loads feed ads for the app. loadAd always fetches the feed config first, then orders that
 * block's third-party blocks with BlockChooser. loadNext tries them one at a time: platforms that
 * are not feed adapters or are unavailable are skipped at once. A failed preload calls loadNext
 * again on the same queue. The first loaded list goes to the app's listener, and an empty queue
 * ends in an error. initialize must run before loading, since its context is what each adapter
 * preloads with.
 */
package com.valretix.core.strategy;

import android.content.Context;

import com.valretix.ValretixAdsError;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.bean.AdRequest;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.factory.PlatformFactory;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.plugins.factory.ChannelType;

import java.util.LinkedList;
import java.util.List;

/**
 * 信息流广告（Feed）的加载：按配置依次尝试第三方广告位，第一个有广告的返回给应用
 */
public class FeedAdStrategy {
    private static final String TAG = "ValretixAds_FeedAdStrategy";
    private static final FeedAdStrategy sInstance = new FeedAdStrategy();

    /**
     * Creates the feed channel's platform adapters by third-party name and version.
     */
    private final PlatformFactory mFactory = new PlatformFactory(ChannelType.FEED);
    private Context mContext;

    public static FeedAdStrategy getInstance() {
        return sInstance;
    }

    public void initialize(Context context) {
        mContext = context;
    }

    public void loadAd(final FeedAdParams params, final FeedAdLoadListener listener) {
        ConfigManager.get().loadConfig(ConfigManager.TYPE_FEED, new RequestCallback() {
            @Override
            public void onComplete(Object... result) {
                // An unknown block gives an empty queue, which loadNext answers with an error at
                // once.
                loadNext(BlockChooser.order(ConfigManager.get().getConfig(ConfigManager.TYPE_FEED),
                        params.getBlockId()), params, listener);
            }

            @Override
            public void onError(int code, String msg) {
                // Error codes passed to the app are ordinals of ValretixAdsError.
                listener.onAdError(ValretixAdsError.REQUEST_CONFIG_FAILED.ordinal(), msg);
            }
        });
    }

    private void loadNext(final LinkedList<SplashBlock> queue, final FeedAdParams params,
                          final FeedAdLoadListener listener) {
        // The queue is shared by every retry and consumed by poll, so each block is tried at most
        // once per load.
        while (!queue.isEmpty()) {
            SplashBlock block = queue.poll();
            Object plugin = mFactory.create(block.getThirdPartyName(), block.getAdsVersion(), null);
            if (!(plugin instanceof BaseFeedAdAdapter) || !((BaseFeedAdAdapter) plugin).isSDKIncluded()
                    || !((BaseFeedAdAdapter) plugin).isSupported()) {
                LogUtil.d(TAG, block.getThirdPartyName() + " is not available for feed");
                continue;
            }
            BaseFeedAdAdapter adapter = (BaseFeedAdAdapter) plugin;
            // setup runs before preload so the adapter has its name, keys and block id when the
            // load starts.
            adapter.setup(block.getThirdPartyName(), block.getAppKey(), block.getThirdPartyBlockID(),
                    block.getAppSecret());
            adapter.preload(mContext, new AdRequest(params.getBlockId(), params), new FeedAdLoadListener() {
                @Override
                public void onAdLoaded(List<MGFeedData> ads) {
                    listener.onAdLoaded(ads);
                }

                @Override
                public void onAdError(int code, String msg) {
                    LogUtil.d(TAG, "feed load failed: " + msg);
                    // Continues with the blocks still in the queue; when none is left, this
                    // reports the final error.
                    loadNext(queue, params, listener);
                }
            });
            // Stops after starting one load; the rest of the queue waits for that load's failure
            // callback.
            return;
        }
        listener.onAdError(ValretixAdsError.THIRD_PARTY_ERROR.ordinal(), "No feed ad for block " + params.getBlockId());
    }
}
