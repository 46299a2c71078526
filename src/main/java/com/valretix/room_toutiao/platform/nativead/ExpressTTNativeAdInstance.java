/*
 * Wraps one Toutiao template feed ad as ExpressNativeAdData. The constructor attaches the SDK
 * listeners: show and click are reported to the report listener as AdEvents 4 and 5, and these
 * plus render results are then passed to the user callback in tasks posted to the main thread.
 * Video and download listeners only log, and a dislike selection removes the ad view from its
 * parent, reports AdEvent 6 and posts onClose. render starts SDK rendering at most once per
 * instance and reports AdEvent 3, and destroy releases the SDK ad. Each posted task reads the user
 * callback when it runs, so a callback set after an event was posted still gets it, while one set
 * after the task ran misses it.
 */
package com.valretix.room_toutiao.platform.nativead;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;

/**
 * Description：模版渲染信息流广告适配器
 */
class ExpressTTNativeAdInstance implements ExpressNativeAdData {

    private final String TAG = "ValretixAds_ExpressTTNativeAdInstance";

    // 该适配器
    private ExpressTTNativeAdAdapter mTTNativeAdapter;
    // 头条 模版渲染信息流广告
    private TTNativeExpressAd mTTNativeExpressAd;

    // 用户传入的 广告交互监听
    private volatile MGExpressAd.ExpressAdInteractCallback mUserNativeAdInteractionListener;
    /**
     * The adapter passes itself here; it is called directly on the SDK callback thread, unlike the
     * user callback, which is always posted.
     */
    private AdEventListener mReportEventListener;

    /**
     * Guards render so the SDK render and AdEvent 3 happen once per instance; it is never reset.
     */
    private boolean callSdkShow = false;

    /**
     * With a null SDK ad no listeners are attached and the instance still exists; render then
     * posts failure 1003 to the user callback.
     */
    ExpressTTNativeAdInstance(@NonNull ExpressTTNativeAdAdapter adAdapter, TTNativeExpressAd realAdInstance, AdEventListener adEventListener) {
        mTTNativeAdapter = adAdapter;
        mTTNativeExpressAd = realAdInstance;
        mReportEventListener = adEventListener;

        if (mTTNativeExpressAd != null) {

            mTTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                
                @SuppressLint("DefaultLocale")
                @Override
                public void onAdClicked(View view, int type) {
                    // 点击事件
                    LogUtil.v(String.format("ExpressTTNativeAdInstance#onAdClicked: %s, %d", view, type));

                    // The report event is sent synchronously, before the user's onClick is posted
                    // to the main thread.
                    if (mReportEventListener != null) {
                        mReportEventListener.onEvent(new AdEvent(5));
                    }
                    // Posting keeps user callbacks on the main thread whatever thread the SDK
                    // calls back on; the null check runs inside the task.
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mUserNativeAdInteractionListener != null) {
                                mUserNativeAdInteractionListener.onClick();
                            }
                        }
                    });
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onAdShow(View view, int type) {
                    // 展示
                    LogUtil.v(String.format("ExpressTTNativeAdInstance#onAdShow: %s, %d", view, type));

                    if (mReportEventListener != null) {
                        mReportEventListener.onEvent(new AdEvent(4));
                    }
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mUserNativeAdInteractionListener != null) {
                                mUserNativeAdInteractionListener.onShow();
                            }
                        }
                    });
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onRenderFail(View view, final String msg, final int code) {
                    // 渲染失败
                    LogUtil.v(String.format("ExpressTTNativeAdInstance#onRenderFail: %s, %s, %d", view, msg, code));

                    // Render failure goes only to the user callback, not the report listener, and
                    // the argument order changes from the SDK's (msg, code) to (code, msg).
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mUserNativeAdInteractionListener != null) {
                                mUserNativeAdInteractionListener.onRenderFailed(code, msg);
                            }
                        }
                    });
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // 渲染成功
                    LogUtil.v(String.format("ExpressTTNativeAdInstance#onRenderSuccess: %s, %f, %f", view, width, height));

                    // Width and height are only logged; the user callback's onRender receives no
                    // size.
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mUserNativeAdInteractionListener != null) {
                                mUserNativeAdInteractionListener.onRender();
                            }
                        }
                    });
                }
            });

            // 5: 视频类型
            if (mTTNativeExpressAd.getImageMode() == 5) {
                // Attached only for image mode 5; every callback just logs and onProgressUpdate
                // does nothing.
                mTTNativeExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    @Override
                    public void onVideoLoad() {
                        LogUtil.v("ExpressTTNativeAdInstance#onVideoLoad");
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        LogUtil.v("ExpressTTNativeAdInstance#onVideoError");
                    }

                    @Override
                    public void onVideoAdStartPlay() {
                        LogUtil.v("ExpressTTNativeAdInstance#onVideoAdStartPlay");
                    }

                    @Override
                    public void onVideoAdPaused() {
                        LogUtil.v("ExpressTTNativeAdInstance#onVideoAdPaused");
                    }

                    @Override
                    public void onVideoAdContinuePlay() {
                        LogUtil.v("ExpressTTNativeAdInstance#onVideoAdContinuePlay");
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                    }

                    @Override
                    public void onVideoAdComplete() {
                        LogUtil.v("ExpressTTNativeAdInstance#onVideoAdComplete");
                    }

                    @Override
                    public void onClickRetry() {
                        LogUtil.v("ExpressTTNativeAdInstance#onClickRetry");
                    }
                });
            }

            // Comes from the adapter's weak reference; if it is null, no dislike callback is
            // registered and a dislike choice produces no close event.
            Activity activity = mTTNativeAdapter.getActivity();
            if (activity != null) {
                mTTNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Detaching the view hides the ad; the same view can still be returned
                        // later by getExpressNativeAdView.
                        View mediaView = mTTNativeExpressAd.getExpressAdView();
                        if (mediaView != null && mediaView.getParent() != null) {
                            ((ViewGroup) (mediaView.getParent())).removeView(mediaView);
                        }

                        if (mReportEventListener != null) {
                            // Reported synchronously before onClose is posted, matching the order
                            // used for show and click.
                            mReportEventListener.onEvent(new AdEvent(6));
                        }

                        MainThreadScheduler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mUserNativeAdInteractionListener != null) {
                                    mUserNativeAdInteractionListener.onClose();
                                }
                            }
                        });
                    }

                    // Cancelling the dislike dialog leaves the view in place and reports nothing.
                    @Override
                    public void onCancel() {
                    }
                });
            }

            // 4: 下载类型
            if (mTTNativeExpressAd.getInteractionType() == 4) {
                // Attached only for interaction type 4; all callbacks only log.
                mTTNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    // Per-listener flag so the download-active message is logged on the first
                    // progress callback only, not on every update.
                    private boolean mHasShowDownloadActive;

                    @Override
                    public void onIdle() {
                        LogUtil.v("ExpressTTNativeAdInstance#onIdle: 点击开始下载");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            LogUtil.v("ExpressTTNativeAdInstance#onDownloadActive: 下载中，点击暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.v("ExpressTTNativeAdInstance#onDownloadPaused: 下载暂停，点击继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.v("ExpressTTNativeAdInstance#onDownloadFailed: 下载失败，点击重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtil.v("ExpressTTNativeAdInstance#onInstalled: 安装完成，点击图片打开");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtil.v("ExpressTTNativeAdInstance#onDownloadFinished: 点击安装");
                    }
                });
            }
        }

    }

    @Override
    public View getExpressNativeAdView() {
        if (mTTNativeExpressAd != null) {
            // The view is detached from any current parent before being returned, so the caller
            // can add it to a new container; ViewGroup.addView throws IllegalStateException for a
            // child that already has a parent.
            View mediaView = mTTNativeExpressAd.getExpressAdView();
            if (mediaView != null && mediaView.getParent() != null) {
                ((ViewGroup) (mediaView.getParent())).removeView(mediaView);
            }
            return mediaView;
        }
        return null;
    }

    @Override
    public int getAdPatternType() {
        // Returns -1 when there is no SDK ad; otherwise the SDK image mode, where 5 means video as
        // used in the constructor.
        return mTTNativeExpressAd != null ? mTTNativeExpressAd.getImageMode() : -1;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener) {
        // May be called at any time; the field is volatile so tasks running on the main thread see
        // the latest value.
        mUserNativeAdInteractionListener = listener;
    }

    @Override
    public void render() {
        if (mTTNativeExpressAd != null) {
            if (!callSdkShow) {
                callSdkShow = true;

                // The outcome arrives later through onRenderSuccess or onRenderFail in the
                // interaction listener set in the constructor.
                mTTNativeExpressAd.render();

                if (mReportEventListener != null) {
                    // AdEvent 3 is reported as soon as rendering is requested, before any render
                    // result is known.
                    mReportEventListener.onEvent(new AdEvent(3));
                }
            }
        } else {
            // With no SDK ad, failure 1003 is posted to the user callback on every call;
            // callSdkShow is not touched and no report event is sent.
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(TAG, "[TouTiao] express native ad is null.");

                    if (mUserNativeAdInteractionListener != null) {
                        mUserNativeAdInteractionListener.onRenderFailed(1003, "[TouTiao] express native ad is null.");
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        // Does nothing when the instance was built with a null SDK ad.
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
        }
    }
}
