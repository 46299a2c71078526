/*
 * Implements the rewarded video ad over the shared VideoAdStrategy, keyed by block id. load checks
 * SDK readiness and the activity, marks the object as loaded and registers a ProxyListener with
 * the strategy. isValid and show both depend on that mark, and show clears it, so each show needs
 * its own load first. ProxyListener logs failures and relays strategy events to the VideoCallback
 * through MainThreadScheduler, skipping them when the callback is null.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.util.Log;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixVideoAd;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.VideoAdStrategy;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.base.BaseAd;
import com.valretix.openapi.other.LenovoVideoCallback;

/**
 * 激励视频广告
 */
public class MGVideoAdImpl extends BaseAd<MGVideoAd.VideoCallback> implements MGVideoAd {
    public MGVideoAdImpl(Activity activity, String mediaBlockId, MGVideoAd.VideoCallback callback) {
        super(activity, mediaBlockId, callback);
    }


    /**
     * 显示广告
     */
    @Override
    public void show() {
        // Example: load() sets the flag and show() clears it and plays; a second show() without
        // another load() lands here and gets onPlayFailed with code 1020.
        if (!alreadyCallLoad) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onPlayFailed(1020, "please call load() first");
                    }
                }
            });
            return;
        }
        // Cleared before delegating, so isValid returns false from now until the next successful
        // load.
        alreadyCallLoad = false;
        VideoAdStrategy.get().show(mActivity.get(), mMediaBlockId);
    }


    /**
     * 加载广告
     */
    @Override
    public void load() {
        // Neither early return sets alreadyCallLoad, so a failed check here does not by itself
        // enable show or isValid.
        if (!ValreTixAdSDK.isSdkReady()) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoadedFailed(-1, "did nor init ValreTix sdk");
                    }
                }
            });
            return;
        }
        if (mActivity.get() == null) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoadedFailed(-1, "activity and blockId won'n be null");
                    }
                }
            });
            return;
        }
        // Set before init is called, so the flag means load was called, not that an ad has
        // arrived; isValid asks the strategy for that.
        alreadyCallLoad = true;
        VideoAdStrategy.get().init(mActivity.get(), mMediaBlockId, new ProxyListener());
    }


    /**
     * 是否有缓存
     */
    @Override
    public boolean isValid() {
        if (!alreadyCallLoad) { // 这里判断一下，要是没调用过，则直接返回false; 否则会出现 ，没调用过load，走到这里的时候，VideoAdStrategy已经有缓存(多次调用的情况下)，这时候会返回true的情况
        	Log.d("tag_valretix","isValid: false, by didn't call load()");
        	return false;
        }
        // After load, the answer comes only from the strategy's state for this block id.
        return VideoAdStrategy.get().isReady(mMediaBlockId);
    }


    private class ProxyListener implements ValretixVideoAd.AdListener {

        @Override
        public void onAdLoaded() {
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
        public void onAdLoadFailed(final int code, final String msg) {
            // Logged on the calling thread before the post, so the log line appears even when
            // mCallback is null.
            Log.d("tag_valretix", "load failed , code="+code+"  msg="+msg);
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoadedFailed(code, msg);
                    }
                }
            });
        }

        @Override
        public void onAdDisplayed(String blockId) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                    	// A callback of this subtype gets its own start hook in place of onPlay,
                    	// never both.
                    	if(mCallback instanceof LenovoVideoCallback) {
                    		((LenovoVideoCallback)mCallback).onLenovoVideoStart();
                    	}else {
                    		mCallback.onPlay();
                    	}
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
        public void onAdDismissed(String blockId, final boolean isCompletePlay) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        // onReward always comes before onClose in the same posted task. The flag
                        // tells whether playback completed, and onReward fires even when it is
                        // false.
                        mCallback.onReward(isCompletePlay);
                        mCallback.onClose();
                    }
                }
            });
        }

        @Override
        public void onAdError(String blockId, final int code, final String msg) {
        	Log.d("tag_valretix", "play failed , code="+code+"  msg="+msg);
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onPlayFailed(code, msg);
                    }
                }
            });
        }
    }

}
